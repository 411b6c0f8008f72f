/*
 * Writes a list of reservation orders to shared preferences as a JSON string under
 * "reservation_items". It uses the Json instance from ApiSerialModule.createRetrofit(), and
 * apply() commits the edit asynchronously.
 */
package app.storage

import android.content.SharedPreferences
import app.network.ApiSerialModule
import com.solbevia.fespli.model.ReservationOrder
import kotlinx.serialization.serializer

data class ReservationOrderStore(val preferences: SharedPreferences) {
    public fun save(value: List<ReservationOrder>) {
        with(preferences.edit()) {
            val json = ApiSerialModule.createRetrofit()
            putString(
                "reservation_items",
                json.encodeToString(json.serializersModule.serializer<List<ReservationOrder>>(), value)
            )
            apply()
        }
    }
}
