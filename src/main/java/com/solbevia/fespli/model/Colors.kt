/*
 * Keeps a serializable map from color id to Color, built from an API list response, and resolves
 * color names to Android color ints. Lookup tries this map first, then the Context extension
 * getColorByName, and otherwise returns 0. It meets the data-binding Observable contract by
 * holding callbacks in a registry.
 */
package com.solbevia.fespli.model

import android.content.Context
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.ColorAttributes
import com.solbevia.fespli.api.Nothing
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import app.main.getColorByName

@Serializable
class Colors (
    @SerialName("values")
    val colors: HashMap<String, Color>
): Observable {

    constructor(response: APIResource<List<APIResourceData<ColorAttributes, Nothing>>, Nothing, APIResourceMeta>): this(
        hashMapOf<String, Color>().apply {
            // Each resource is keyed by its id, so a repeated id overwrites the earlier entry and
            // the last one wins.
            response.data.forEach { data ->
                this[data.id] = Color(data)
            }
        }
    )

    // Not part of the serialized form; recreated for every instance
    @Transient
    val callbacks: PropertyChangeRegistry = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }

    /**
     * A name that is null or absent from the map makes findColorInt return null, so getColorByName
     * is tried next, and 0 results if that is also null.
     */
    fun getColor(name: String?, context: Context): Int {
        return findColorInt(name) ?: context.getColorByName(name) ?: 0
    }

    fun findColorInt(name: String?): Int? {
        return colors[name]?.toColorInt()
    }
}
