/*
 * Saves the ticket list as one JSON string under the key ticket_items, replacing any earlier
 * value; apply writes to disk asynchronously.
 */
package app.storage

import android.content.SharedPreferences
import app.network.createJson
import com.solbevia.fespli.model.Ticket
import kotlinx.serialization.encodeToString

data class TicketStore(val preferences: SharedPreferences) {
    fun save(value: List<Ticket>) {
        preferences.edit().putString(
            "ticket_items",
            createJson().encodeToString(value)
        ).apply()
    }
}
