/*
 * Declares one Retrofit GET for a user's notifications; the user id is a String in the path, and
 * the response holds the notification list plus meta.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.NotificationData
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface NotificationAPI {
    /**
     * The notifications sent to one user.
     */
    @GET("v1/users/{id}/notifications")
    fun notifications(
        @Path("id") userId: String
    ): Observable<APIResource<List<NotificationData>, Nothing, APIResourceMeta>>
}
