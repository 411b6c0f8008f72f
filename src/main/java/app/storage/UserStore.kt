/*
 * Persists the signed-in user and a Twitter token as JSON strings in the given preferences, and
 * reads the user back.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import app.main.getPrefs
import app.network.createJson
import com.solbevia.fespli.api.AppleMusicToken
import com.solbevia.fespli.api.TwitterToken
import com.solbevia.fespli.model.User
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

data class UserStore(val preferences: SharedPreferences) {
    fun save(user: User?) {
        // A null user stores a null string, which SharedPreferences treats as removing the key, so
        // load then returns null.
        preferences.edit().putString("current_user", user?.let { createJson().encodeToString(it) }).apply()
    }

    /**
     * Returns null when the key is absent.
     */
    fun load(): User? =
        preferences.getString("current_user", null)?.let { createJson().decodeFromString<User?>(it) }

    /**
     * Held only in memory on this instance and never written to preferences.
     */
    var appleMusicToken: AppleMusicToken? = null

    fun saveTwitterToken(token: TwitterToken?) {
        preferences.edit().putString("twitter_token", token?.let { createJson().encodeToString(it) }).apply()
    }

    /**
     * Reads the preferences returned by context.getPrefs(), not this store's preferences.
     */
    fun fcmToken(context: Context): String? =
        context.getPrefs().getString("fcm_token", null)
}
