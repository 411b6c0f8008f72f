package app.storage

import android.content.SharedPreferences
import app.network.createJson
import com.solbevia.fespli.model.Cart
import kotlinx.serialization.encodeToString

data class CartStore(val sharedPreferences: SharedPreferences) {
    /**
     * Overwrites the whole cart list under this key; apply() writes asynchronously.
     */
    fun saveCarts(value: List<Cart>) {
        sharedPreferences.edit().putString(
            "carts",
            createJson().encodeToString(value)
        ).apply()
    }
}
