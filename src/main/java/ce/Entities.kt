package ce

import app.content.ScheduledItem
import app.content.SortableItem
import com.solbevia.fespli.model.Tag
import java.util.Date

/** Row of table `artists`; [thumbnail] is stored in its columns type/value/width/height, [tags] as JSON. */
data class ArtistEntity(
    @JvmField val id: Int,
    @JvmField val name: String,
    @JvmField val phoneticName: String?,
    @JvmField val thumbnail: ArtistImageEntity?,
    @JvmField val tags: List<Tag>
)

/** An image kept in a row: [type] is an ImageType name, [name] the drawable name or url. */
data class ArtistImageEntity(val type: String, val name: String, val width: Int?, val height: Int?)

/** Row of table `stages`; [image] is stored in its columns type/value/width/height, [category] as JSON. */
data class StageEntity(
    @JvmField val id: Int,
    @JvmField val name: String,
    @JvmField val priority: Int,
    @JvmField val lineupPriority: Int,
    @JvmField val colorName: String?,
    @JvmField val url: String?,
    @JvmField val category: com.solbevia.fespli.model.StageCategory?,
    @JvmField val image: StageImageEntity?
) : SortableItem {
    /** Stage filters list stages by priority, highest first. */
    override val valueForSort: Comparable<*> get() = priority
}

data class StageImageEntity(val type: String, val value: String, val width: Int?, val height: Int?)

/** Row of table `festival_dates` ([name] is its title). */
data class FestivalDateEntity(
    @JvmField val id: Int,
    @JvmField val name: String,
    @JvmField val subtitle: String?,
    @JvmField val startAt: Date?,
    @JvmField val finishAt: Date?
) : ScheduledItem {
    override val startTime: Date? get() = startAt

    constructor(date: com.solbevia.fespli.model.FestivalDate) : this(date.id, date.title, date.subtitle, date.startDate, date.endDate)
}

/** Row of table `timetables`. */
data class TimetableItemEntity(
    @JvmField val id: Int,
    @JvmField val startAt: Date?,
    @JvmField val finishAt: Date?,
    @JvmField val artistId: Int,
    @JvmField val stageId: Int,
    @JvmField val festivalDateId: Int,
    @JvmField val isLiked: Boolean
)
