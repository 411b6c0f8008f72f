/*
 * Saves the pass list to SharedPreferences as JSON under "pass_items", replacing any earlier
 * value; apply() writes to disk asynchronously.
 */
package com.solbevia.fespli.data

import android.content.SharedPreferences
import com.solbevia.fespli.model.Pass
import kotlinx.serialization.encodeToString
import app.network.createJson

data class PassStore(
    val preferences: SharedPreferences
) {
    fun save(value: List<Pass>) {
        preferences.edit().putString(
            "pass_items",
            createJson().encodeToString<List<Pass>>(value)
        ).apply()
    }
}
