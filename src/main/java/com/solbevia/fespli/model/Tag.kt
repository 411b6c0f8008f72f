/*
 * Models a tag with an id, a priority, a name and an optional color name, built directly, from a
 * TagAttribute, or by kotlinx.serialization, where colorName maps to the "color_name" key.
 * resolveColor turns the color name into a ColorSet, and writeToParcel and CREATOR carry all four
 * fields through Android Parcels in one fixed order.
 */
package com.solbevia.fespli.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.solbevia.fespli.api.TagAttribute
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.main.resolveStageColor

@Serializable
data class Tag(
    val id: Int = 0,
    val priority: Int = 0,
    val name: String,
    @SerialName("color_name")
    val colorName: String? = null,
) : Parcelable {
    constructor(
        attribute: TagAttribute
    ) : this(
        id = attribute.id,
        priority = attribute.priority,
        name = attribute.name,
        colorName = attribute.colorName,
    )

    // Falls back to the default colors when the context, the color name or either color resource is missing.
    fun resolveColor(context: Context?): ColorSet = runCatching {
        requireNotNull(context)
        val colorName = requireNotNull(colorName)
        // Resource keys come from the color name, so a colorName of "red" looks up
        // "tagColor_red_title" here and "tagColor_red_background" below; a null lookup fails
        // requireNotNull, and runCatching turns that into the default.
        val title = requireNotNull(resolveStageColor(context, "tagColor_${colorName}_title"))
        val background = requireNotNull(resolveStageColor(context, "tagColor_${colorName}_background"))
        ColorSet(title = title, background = background)
    }.getOrDefault(ColorSet.DEFAULT)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel, since Parcel fields
        // have no names.
        out.writeInt(id)
        out.writeInt(priority)
        out.writeString(name)
        out.writeString(colorName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Tag> {
            override fun createFromParcel(parcel: Parcel) = Tag(
                id = parcel.readInt(),
                priority = parcel.readInt(),
                name = parcel.readString()!!,
                colorName = parcel.readString(),
            )

            override fun newArray(size: Int) = arrayOfNulls<Tag>(size)
        }
    }
}
