/*
 * Declares six paged Retrofit GETs for user profiles that share one response shape and take the
 * page number as the "page" query parameter. The scoped calls also put a timetable or festival
 * date id in the path. The calls pair up by scope, and within a pair only the last path segment
 * differs: users or followees.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.UserProfileAttributes
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Pages of user profiles: all users, the users of one timetable item or of one festival date,
 * and the same three lists limited to the users the signed-in user follows. The meta carries
 * the paging.
 */
interface UserProfileAPI {
    @GET("v1/users")
    fun allUsers(
        @Query("page") page: Int
    ): Observable<APIResource<List<APIResourceData<UserProfileAttributes, Nothing>>, Nothing, APIResourceMeta>>

    @GET("v1/timetables/{id}/users")
    fun usersOf(
        @Path("id") timetableId: Int,
        @Query("page") page: Int
    ): Observable<APIResource<List<APIResourceData<UserProfileAttributes, Nothing>>, Nothing, APIResourceMeta>>

    @GET("v1/festival_dates/{id}/users")
    fun eventUsers(
        @Path("id") festivalDateId: Int,
        @Query("page") page: Int
    ): Observable<APIResource<List<APIResourceData<UserProfileAttributes, Nothing>>, Nothing, APIResourceMeta>>

    /**
     * Followee counterpart of allUsers; only the path differs.
     */
    @GET("v1/followees")
    fun allFollowees(
        @Query("page") page: Int
    ): Observable<APIResource<List<APIResourceData<UserProfileAttributes, Nothing>>, Nothing, APIResourceMeta>>

    /**
     * Same as usersOf, but under the followees path.
     */
    @GET("v1/timetables/{id}/followees")
    fun followeesOf(
        @Path("id") timetableId: Int,
        @Query("page") page: Int
    ): Observable<APIResource<List<APIResourceData<UserProfileAttributes, Nothing>>, Nothing, APIResourceMeta>>

    /**
     * Same as eventUsers, but under the followees path.
     */
    @GET("v1/festival_dates/{id}/followees")
    fun eventFollowees(
        @Path("id") festivalDateId: Int,
        @Query("page") page: Int
    ): Observable<APIResource<List<APIResourceData<UserProfileAttributes, Nothing>>, Nothing, APIResourceMeta>>
}
