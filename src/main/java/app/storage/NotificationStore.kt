package app.storage

import android.content.Context
import app.main.writeTextFile
import app.network.ApiSerialModule
import app.network.createJson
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
     * save writes, so the two formats are not interchangeable.
     */
    fun loadBundled(context: Context): List<Notification> {
        val resources = context.resources
        val json = resources.openRawResource(R.raw.notifications).bufferedReader().use { s -> s.readText() }
        return Notification.fromResource(createJson().let {
            it.decodeFromString<APIResource<List<NotificationData>, Nothing, APIResourceMeta>>(json)
        })
    }

    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    fun save(context: Context, items: List<Notification>) {
        val json = createJson()
        // With prefix "a" the file is "a_notifications.json", otherwise "notifications.json".
        context.writeTextFile(fileName("notifications.json"), json.encodeToString<List<Notification>>(items))
    }

    // Prepends the prefix, if any, to the file name.
    fun fileName(filename: String): String {
        return prefix?.let { "${it}_$filename" } ?: filename
    }
}
