/*
 * Retrofit declarations of GET endpoints for app resources of one platform. The platform string
 * fills the {platform} path segment, so fetchColors("android") requests v1/apps/android/colors.
 * Each call returns an RxJava Observable of the API envelope with no included section and with
 * APIResourceMeta as meta. The data is a single object for the app and the strings, and a list for
 * colours and drawables.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.AppAttributes
import com.solbevia.fespli.api.ColorAttributes
import com.solbevia.fespli.api.DrawableAttributes
import com.solbevia.fespli.api.LocalizableStringsAttributes
import com.solbevia.fespli.api.Nothing
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * App-wide resources of one platform ("android"): the current version, colours, drawables and
 * localizable strings.
 */
interface AppAPI {
    /**
     * This relative path has no leading slash, so Retrofit resolves it against the base URL of its
     * instance.
     */
    @GET("v1/apps/{platform}")
    fun fetchApp(
        @Path("platform") platform: String
    ): Observable<APIResource<APIResourceData<AppAttributes, Nothing>, Nothing, APIResourceMeta>>

    @GET("v1/apps/{platform}/colors")
    fun fetchColors(
        @Path("platform") platform: String
    ): Observable<APIResource<List<APIResourceData<ColorAttributes, Nothing>>, Nothing, APIResourceMeta>>

    @GET("v1/apps/{platform}/drawables")
    fun getDrawables(
        @Path("platform") platform: String
    ): Observable<APIResource<List<APIResourceData<DrawableAttributes, Nothing>>, Nothing, APIResourceMeta>>

    /**
     * The data id is the locale of the strings.
     */
    @GET("v1/apps/{platform}/strings")
    fun strings(
        @Path("platform") platform: String
    ): Observable<APIResource<APIResourceData<LocalizableStringsAttributes, Nothing>, Nothing, APIResourceMeta>>
}
