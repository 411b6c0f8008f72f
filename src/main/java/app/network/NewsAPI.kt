package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.NewsData
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.SpecialNewsData
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * News and special news details. The request mode goes out as a header, as for the merch and
 * spot details.
 */
interface NewsAPI {
    @GET("v1/news/{id}?support_html=true")
    fun getNews(
        @Path("id") newsId: Int,
        @Header("X-Api-Request-Mode") requestMode: String
    ): Observable<APIResource<NewsData, Nothing, APIResourceMeta>>

    @GET("v1/special_news/{id}?support_html=true")
    fun getSpecialNews(
        @Path("id") specialNewsId: Int,
        @Header("X-Api-Request-Mode") requestMode: String
    ): Observable<APIResource<SpecialNewsData, Nothing, APIResourceMeta>>
}
