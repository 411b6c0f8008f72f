/*
 * Models a festival date with a title, an optional subtitle and start and end times, serialized as
 * epoch seconds. It is built from either API date resource or a stored FestivalDateEntity. Several
 * properties and methods only return title or the two dates under other names. isEnded and
 * isStarting compare with the clock each time they are read. It passes through a Parcel as one
 * JSON string, which leaves out the @Transient stages.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import app.network.EpochSecondsDateSerializer
import ce.FestivalDateEntity
import com.solbevia.fespli.api.FestivalDateData
import com.solbevia.fespli.api.TicketTypeFestivalDateData
import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.encodeToString

@Serializable
data class FestivalDate(
    val id: Int,
    val title: String,
    val subtitle: String? = null,
    @Serializable(with = EpochSecondsDateSerializer::class) val startDate: Date? = null,
    @Serializable(with = EpochSecondsDateSerializer::class) val endDate: Date? = null
) : Parcelable {
    /**
     * The API's startAt and finishAt become startDate and endDate.
     */
    constructor(data: FestivalDateData) : this(data.id.toInt(), data.attributes.title, data.attributes.subtitle, data.attributes.startAt, data.attributes.finishAt)
    constructor(data: TicketTypeFestivalDateData) : this(data.id.toInt(), data.attributes.title, data.attributes.subtitle, data.attributes.startAt, data.attributes.finishAt)
    /**
     * The entity's name becomes the title.
     */
    constructor(entity: FestivalDateEntity) : this(entity.id, entity.name, entity.subtitle, entity.startAt, entity.finishAt)

    /** The stages of the timetable on this date (not stored with the date). */
    @Transient val stages: ArrayList<Stage> = arrayListOf()

    /**
     * Each of these returns title, startDate or endDate unchanged.
     */
    val label: String get() = title
    val dateText: String get() = title
    val date: Date? get() = startDate
    val endsAt: Date? get() = endDate
    val dateFinishAt: Date? get() = endDate
    /**
     * A date with no end time never counts as ended.
     */
    val isEnded: Boolean get() = endDate?.before(Date()) ?: false
    /** Started and not yet ended. */
    val isStarting: Boolean get() = startDate?.before(Date()) == true && !isEnded

    /**
     * Both return title as it is.
     */
    fun displayText(): String = title
    fun toDisplayString(): String = title

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(parcelJson.encodeToString(this))

    companion object {
        @JvmField val CREATOR = jsonCreator<FestivalDate>()
    }
}
