/*
 * Declares one parameterless Retrofit GET that lists notices with attributes and meta; the notices
 * have no relationships and no included list.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.NoticeAttributes
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET

interface NoticeAPI {
    @GET("v1/notices")
    fun fetch(): Observable<APIResource<List<APIResourceData<NoticeAttributes, Nothing>>, Nothing, APIResourceMeta>>
}
