/*
 * Declares one Retrofit call that uploads the signed-in user's timetable ids with PUT; the same
 * attributes type is both the request body and the response data.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.MyTimetablesAttributes
import com.solbevia.fespli.api.Nothing
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.PUT

interface MyTimetablesAPI {
    /**
     * Replaces the signed-in user's timetable ids with the given ones.
     */
    @PUT("v1/my/timetables")
    fun upload(
        @Body attributes: MyTimetablesAttributes
    ): Observable<APIResource<APIResourceData<MyTimetablesAttributes, Nothing>, Nothing, Nothing>>
}
