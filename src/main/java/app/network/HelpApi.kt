/*
 * Declares Retrofit reads of help content: one entry by name and the full list. Each has help
 * categories as the included list and APIResourceMeta as meta.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.HelpAttributes
import com.solbevia.fespli.api.HelpCategoryAttributes
import com.solbevia.fespli.api.HelpRelationships
import com.solbevia.fespli.api.Nothing
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface HelpApi {
    /**
     * name fills the {name} segment, and the caller supplies X-Api-Request-Mode on each call.
     */
    @GET("v1/helps/{name}")
    fun getHelp(
        @Path("name") name: String,
        @Header("X-Api-Request-Mode") requestMode: String
    ): Observable<APIResource<APIResourceData<HelpAttributes, HelpRelationships>, List<APIResourceData<HelpCategoryAttributes, Nothing>>, APIResourceMeta>>

    @GET("v1/helps")
    fun getHelps():
            Observable<APIResource<List<APIResourceData<HelpAttributes, HelpRelationships>>, List<APIResourceData<HelpCategoryAttributes, Nothing>>, APIResourceMeta>>
}
