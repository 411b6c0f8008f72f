package com.solbevia.fespli.data

import android.content.SharedPreferences
import com.solbevia.fespli.model.Pass
import kotlinx.serialization.Contextual
import kotlinx.serialization.encodeToString
import app.network.createJson

@kotlinx.serialization.Serializable
data class PassStore(
    @Contextual
    val sharedPreferences: SharedPreferences
) {
    /**
     * Replaces any previously stored list under "pass_items" with its JSON form; apply() writes to
     * disk asynchronously.
     */
    fun savePasses(value: List<Pass>) {
        sharedPreferences.edit().putString(
            "pass_items",
            createJson().encodeToString<List<Pass>>(value)
        ).apply()
    }
}
