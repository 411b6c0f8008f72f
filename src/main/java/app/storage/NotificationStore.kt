package app.storage

import android.content.Context
import app.main.writeTextFile
import app.network.ApiSerialModule
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.NotificationData
import com.solbevia.fespli.model.Notification
import fm.radiocrazy.R
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

data class NotificationStore(
    val prefix: String?
) {
    /**
     * Parses the bundled notifications as an API envelope; this differs from the flat list that
     * writeJson writes, so the two formats are not interchangeable.
     */
    fun loadFromRaw(context: Context): List<Notification> {
        val resources = context.resources
        val json = resources.openRawResource(R.raw.notifications).bufferedReader().use { s -> s.readText() }
        return Notification.fromResource(ApiSerialModule.createJson().let {
            it.decodeFromString<APIResource<List<NotificationData>, Nothing, APIResourceMeta>>(json)
        })
    }

    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    fun writeJson(context: Context, items: List<Notification>) {
        val json = ApiSerialModule.createJson()
        // With prefix "a" the file is "a_notifications.json", otherwise "notifications.json".
        context.writeTextFile(filePathRoot("notifications.json"), json.encodeToString<List<Notification>>(items))
    }

    // Prepends the prefix, if any, to the file name.
    fun filePathRoot(filename: String): String {
        return prefix?.let { "${it}_$filename" } ?: filename
    }
}
