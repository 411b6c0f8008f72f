/*
 * Declares a single parameterless Retrofit GET that lists congestion records with their
 * attributes, relationships and meta; it has no included list.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.CongestionAttributes
import com.solbevia.fespli.api.CongestionRelationships
import com.solbevia.fespli.api.Nothing
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET

interface CongestionAPI {
    @GET("v1/congestions")
    fun fetchCongestions(): Observable<APIResource<List<APIResourceData<CongestionAttributes, CongestionRelationships>>, Nothing, APIResourceMeta>>
}
