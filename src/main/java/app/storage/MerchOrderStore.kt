/*
 * Serializes the whole merch order list to JSON under one preferences key, replacing any earlier
 * list; apply writes it to disk asynchronously.
 */
package app.storage

import android.content.SharedPreferences
import app.network.ApiSerialModule
import app.network.createJson
import com.solbevia.fespli.model.MerchOrder
import kotlinx.serialization.encodeToString

data class MerchOrderStore(
    val preferences: SharedPreferences
) {
    fun save(orders: List<MerchOrder>) {
        preferences.edit()
            .putString("merch_orders",
                createJson()
                    .encodeToString<List<MerchOrder>>(orders)
            )
            .apply()
    }
}
