/*
 * Declares the single Retrofit read of the Android home feed from v1/apps/android/home.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.HomeItemAttributes
import com.solbevia.fespli.api.HomeItemIncludedData
import com.solbevia.fespli.api.HomeItemRelationships
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET

interface HomeApi {
    /**
     * The included list is typed by the base HomeItemIncludedData, whose concrete classes are
     * listed in ApiSerialModule.
     */
    @GET("v1/apps/android/home")
    fun get():
            Observable<APIResource<List<APIResourceData<HomeItemAttributes, HomeItemRelationships>>, List<HomeItemIncludedData>, APIResourceMeta>>
}
