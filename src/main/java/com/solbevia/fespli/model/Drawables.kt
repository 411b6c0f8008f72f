/*
 * Keeps drawables in a map keyed by API resource id and answers image lookups by name. It meets
 * the data-binding Observable contract by holding callbacks in a registry that serialization
 * skips.
 */
package com.solbevia.fespli.model

import android.content.Context
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.DrawableAttributes
import com.solbevia.fespli.api.Nothing
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class Drawables(
    val drawables: HashMap<String, Drawable>
): Observable {
    @Transient
    val callbacks = PropertyChangeRegistry()
    constructor(response: APIResource<List<APIResourceData<DrawableAttributes, Nothing>>, Nothing, APIResourceMeta>): this(hashMapOf()) {
        for (data in response.data) {
            // A repeated id overwrites the earlier entry, so the last one in the response wins.
            drawables[data.id] = Drawable(data)
        }
    }
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callbacks.remove(callback)
    }

    /**
     * Returns the named drawable's default image. If the name is absent or has no default, it
     * builds a NAMED Image whose uri is the name itself and loads it with the context.
     */
    fun getImage(name: String, context: Context): Image {
        val drawable = drawables[name]
        return drawable?.default ?: run {
            Image(type = ImageType.NAMED, uri = name).apply { load(context) }
        }
    }

}
