/*
 * Declares two Retrofit reads of map spots: one spot by integer id and the full list. Only the
 * list carries MapMeta as its meta.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.MapMeta
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.SpotAttributes
import com.solbevia.fespli.api.SpotDetailAttributes
import com.solbevia.fespli.api.SpotIncludedData
import com.solbevia.fespli.api.SpotRelationships
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface SpotApi {
    /**
     * support_html, include_ground_overlay and include_area are fixed to true for every call.
     * GroundOverlayData and AreaData are among the classes ApiSerialModule lists under the
     * included SpotIncludedData base.
     */
    @GET("v1/spots/{id}?support_html=true&include_ground_overlay=true&include_area=true")
    fun getSpot(
        @Path("id") spotId: Int,
        @Header("X-Api-Request-Mode") requestMode: String
    ): Observable<APIResource<APIResourceData<SpotDetailAttributes, SpotRelationships>, List<SpotIncludedData>, Nothing>>

    @GET("v1/spots")
    fun all():
            Observable<APIResource<List<APIResourceData<SpotAttributes, SpotRelationships>>, List<SpotIncludedData>, MapMeta>>
}
