/*
 * Saves the cart list as one JSON string under the key carts, replacing any earlier value; apply
 * writes to disk asynchronously.
 */
package app.storage

import android.content.SharedPreferences
import app.network.createJson
import com.solbevia.fespli.model.Cart
import kotlinx.serialization.encodeToString

data class CartStore(val preferences: SharedPreferences) {
    fun save(value: List<Cart>) {
        preferences.edit().putString(
            "carts",
            createJson().encodeToString(value)
        ).apply()
    }
}
