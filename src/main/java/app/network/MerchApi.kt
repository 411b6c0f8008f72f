/*
 * Declares two Retrofit reads of merch: the list at v1/merches and one item's detail by integer
 * id.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.MerchData
import com.solbevia.fespli.api.MerchDetailAttributes
import com.solbevia.fespli.api.MerchDetailRelationships
import com.solbevia.fespli.api.MerchOrderableData
import com.solbevia.fespli.api.Nothing
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface MerchApi {
    @GET("v1/merches")
    fun fetch():
            Observable<APIResource<List<MerchData>, Nothing, APIResourceMeta>>

    /**
     * The query flags are fixed in the path, so every detail call sends support_html=true and
     * include_orderables=true. The orderables come back as the included List<MerchOrderableData>,
     * and the meta slot is Nothing.
     */
    @GET("v1/merches/{id}?support_html=true&include_orderables=true")
    fun getMerchItemDetail(
        @Path("id") merchId: Int,
        @Header("X-Api-Request-Mode") requestMode: String
    ): Observable<APIResource<APIResourceData<MerchDetailAttributes, MerchDetailRelationships>, List<MerchOrderableData>, Nothing>>
}
