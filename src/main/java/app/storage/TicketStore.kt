package app.storage

import android.content.SharedPreferences
import app.network.createJson
import com.solbevia.fespli.model.Ticket
import kotlinx.serialization.encodeToString

data class TicketStore(val sharedPreferences: SharedPreferences) {
    fun saveTickets(value: List<Ticket>) {
        sharedPreferences.edit().putString(
            "ticket_items",
            createJson().encodeToString(value)
        ).apply()
    }
}
