/*
 * Declares one Retrofit read of v1/timetables that returns TimetableData records with
 * TimetableIncludedData as the included list.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.TimetableData
import com.solbevia.fespli.api.TimetableIncludedData
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET

interface TimetableApi {
    /**
     * Both element types are among the classes set up in ApiSerialModule.
     */
    @GET("v1/timetables")
    fun loadObservable():
            Observable<APIResource<List<TimetableData>, List<TimetableIncludedData>, APIResourceMeta>>
}
