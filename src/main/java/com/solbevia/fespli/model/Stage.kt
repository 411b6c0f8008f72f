/*
 * Stage model that can be built from an API record or from a stored entity, with both secondary
 * constructors forwarding to the primary one. It also holds a list that the timetable fills, and a
 * colour lookup for the stage's cells. Only the entity path carries a category. Because
 * timetableItems is declared in the body, equals, hashCode and copy ignore it, and a copy starts
 * with an empty list.
 */
package com.solbevia.fespli.model

import android.content.Context
import androidx.core.content.ContextCompat
import app.main.getStageColors
import ce.StageEntity
import com.solbevia.fespli.api.StageData
import fm.radiocrazy.R

data class Stage(
    val id: Int,
    val name: String,
    val priority: Int = 0,
    val lineupPriority: Int = 0,
    val colorName: String? = null,
    val url: String? = null,
    val image: Image? = null,
    val category: StageCategory? = null
) {
    /**
     * Takes no category from the API record, so stages built this way keep the default null.
     */
    constructor(data: StageData) : this(
        data.id.toInt(), data.attributes.name, data.attributes.priority, data.attributes.lineupPriority,
        data.attributes.colorName, data.attributes.url, data.attributes.logoImage?.let { Image(it) }
    )

    /**
     * ImageType.valueOf throws IllegalArgumentException when the stored type name matches no
     * constant.
     */
    constructor(entity: StageEntity) : this(
        entity.id, entity.name, entity.priority, entity.lineupPriority, entity.colorName, entity.url,
        entity.image?.let { Image(ImageType.valueOf(it.type), it.value, it.width, it.height) }, entity.category
    )

    /** The items played on this stage on one date (filled by the timetable). */
    val timetableItems: ArrayList<TimetableItem> = arrayListOf()

    val imageUrl: String? get() = image?.url

    data class Colors(val bgColor: Int, val textColor: Int)

    /** The stage's cell colours ("stageColor_<colorName>_cellBg/_cellText"), else the app's primary ones. */
    fun getColors(context: Context): Colors =
        context.getStageColors(colorName ?: name)?.let { Colors(it.cellBg, it.cellText) }
            ?: Colors(ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.textColorPrimary))
}
