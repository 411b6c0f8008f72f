package profile

import android.content.Context
import app.network.ApiClient
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.UserAttributes
import com.solbevia.fespli.api.UserRelationships
import com.solbevia.fespli.model.UserProperty
import io.reactivex.rxjava3.core.Observable

/**
 * Saves the profile of the edit sheet: display name, status text and, when an image was uploaded,
 * its signed blob id.
 */
class UserImageUpdater(val context: Context, val api: ApiClient) {

    /** An empty signedId means no new image. */
    fun updateProfile(
        userId: String,
        displayName: String?,
        statusText: String?,
        signedId: String
    ): Observable<APIResource<APIResourceData<UserAttributes, UserRelationships>, List<APIResourceData<UserProperty, Nothing>>, Nothing>> {
        val properties = hashMapOf("display_name" to (displayName ?: ""), "status_text" to (statusText ?: ""))
        if (signedId.isNotEmpty()) properties["image"] = signedId
        return api.userApi.updateUserProperties(userId, properties)
    }
}
