/*
 * Declares one Retrofit read of v1/media. Its data is a plain List<MediaData>, and the included
 * slot is typed Nothing.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.MediaData
import com.solbevia.fespli.api.Nothing
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET

interface MediaApi {
    @GET("v1/media")
    fun fetch():
            Observable<APIResource<List<MediaData>, Nothing, APIResourceMeta>>
}
