package app.storage

import android.content.SharedPreferences
import app.network.ApiSerialModule
import com.solbevia.fespli.model.MerchOrder
import kotlinx.serialization.encodeToString

data class MerchOrderStore(
    val sharedPreferences: SharedPreferences
) {
    fun writeFile(orders: List<MerchOrder>) {
        // apply() writes to disk in the background and reports no failure; the whole stored list
        // is replaced.
        sharedPreferences.edit()
            .putString("merch_orders",
                ApiSerialModule.createJson()
                    .encodeToString<List<MerchOrder>>(orders)
            )
            .apply()
    }
}
