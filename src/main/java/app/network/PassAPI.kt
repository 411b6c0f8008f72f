/*
 * Declares Retrofit calls on the signed-in user's passes: a list read, and use and cancel actions
 * on one pass by id. The actions send no body and return just that pass, with the same included
 * records and meta as the list.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.PassAttributes
import com.solbevia.fespli.api.PassRelationships
import com.solbevia.fespli.api.ReservationIncludedData
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface PassAPI {
    /**
     * The signed-in user's passes, with their reservation orders' records as the included list.
     */
    @GET("v1/my/passes")
    fun get(): Observable<APIResource<List<APIResourceData<PassAttributes, PassRelationships>>, List<ReservationIncludedData>, APIResourceMeta>>

    /**
     * The pass id alone identifies the pass; PUT is sent with no body.
     */
    @PUT("v1/my/passes/{id}/use")
    fun use(
        @Path("id") passId: Int
    ): Observable<APIResource<APIResourceData<PassAttributes, PassRelationships>, List<ReservationIncludedData>, APIResourceMeta>>

    @PUT("v1/my/passes/{id}/cancel")
    fun cancel(
        @Path("id") passId: Int
    ): Observable<APIResource<APIResourceData<PassAttributes, PassRelationships>, List<ReservationIncludedData>, APIResourceMeta>>
}
