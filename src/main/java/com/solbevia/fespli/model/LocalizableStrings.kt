/*
 * Holds the strings of one locale as a list of key/value entries, built directly or from an API
 * resource. Lookups check that list first, then Android string resources, then return the key
 * itself. The data-binding Observable methods store callbacks in a registry that is left out of
 * serialization.
 */
package com.solbevia.fespli.model

import android.content.Context
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import app.main.getStringByName
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.LocalizableStringsAttributes
import com.solbevia.fespli.api.Nothing
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class LocalizableStrings(
        var locale: String,
        var values: List<LocalizableString>
) : Observable {

    /**
     * The resource's data id becomes the locale, and its attributes' values become the list.
     */
    constructor(response: APIResource<APIResourceData<LocalizableStringsAttributes, Nothing>, Nothing, APIResourceMeta>) : this(
            response.data.id,
            response.data.attributes.values)

    /**
     * Marked transient, so a decoded instance starts with a new, empty registry.
     */
    @Transient
    val callbacks: PropertyChangeRegistry = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callbacks.remove(callback)
    }

    /**
     * Lookup order is the loaded entry, then a resource named by the key, then the key; null comes
     * back only when the key is null and neither lookup finds a value.
     */
    fun getLocalizedString(key: String?, context: Context): String? {
        return findLocalizedValue(key) ?: context.getStringByName(key) ?: key
    }

    /**
     * When keys repeat, the first match in the list wins.
     */
    fun findLocalizedValue(key: String?): String? {
        return values.firstOrNull { it.key == key }?.value
    }

}
