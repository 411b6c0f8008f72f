package com.solbevia.fespli.model

import android.content.Context
import android.os.Parcelable
import app.main.getDeepLinkUri
import com.solbevia.fespli.api.MenuData
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** An entry of the home header menu; [type] is its name ("info", "merch", "lineup", ...). */
@Serializable
@Parcelize
data class HomeMenuItem(
    val id: Int,
    val priority: Int,
    val type: String,
    val title: String? = null,
    val url: String? = null
) : Parcelable {
    constructor(data: MenuData) : this(data.id.toInt(), data.attributes.priority, data.attributes.name, data.attributes.title, data.attributes.url)

    /** Without a url the item opens the app's own deep link of its type. */
    fun linkUrl(context: Context): String? = url ?: context.getDeepLinkUri(type)?.toString()
}
