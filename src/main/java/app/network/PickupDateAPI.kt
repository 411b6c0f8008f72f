package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.PickupDateData
import com.solbevia.fespli.api.ReservationIncludedData
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET

interface PickupDateAPI {
    /**
     * The pickup dates for merch orders, with their slots as the included list.
     */
    @GET("v1/pickup_dates")
    fun getPickupDates(): Observable<APIResource<List<PickupDateData>, List<ReservationIncludedData>, APIResourceMeta>>
}
