/*
 * Models what a pass refers to and converts included API data into it, tagging each record with a
 * type string. covers decides whether this record includes another one. The same type and id
 * always count. Otherwise both records need a start and an end date, and the other's span must lie
 * inside this one's, with the ends included. Lanes carry no dates, so a lane covers only itself.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import app.network.EpochSecondsDateSerializer
import com.solbevia.fespli.api.LaneData
import com.solbevia.fespli.api.ReservationIncludedData
import com.solbevia.fespli.api.SlotData
import com.solbevia.fespli.api.TimetableData
import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

/** What a pass or an orderable is for: a timetable, a slot or a lane ([type] is its resource type). */
@Serializable
data class PassRecord(
    val id: Int,
    val type: String,
    val title: String? = null,
    @Serializable(with = EpochSecondsDateSerializer::class) val startDate: Date? = null,
    @Serializable(with = EpochSecondsDateSerializer::class) val endDate: Date? = null,
    val spotId: Int? = null
) : Parcelable {
    /** The same record, or one whose whole span lies within this one's. */
    fun covers(other: PassRecord): Boolean {
        if (type == other.type && id == other.id) return true
        // Any missing bound ends the check with false; for example, a lane compared with a
        // timetable gives false.
        val start = startDate ?: return false
        val end = endDate ?: return false
        val otherStart = other.startDate ?: return false
        val otherEnd = other.endDate ?: return false
        // Both ends are inclusive: 10:00–12:00 covers 10:00–11:00 and also 10:00–12:00, but not
        // 11:00–13:00.
        return start <= otherStart && otherEnd <= end
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(parcelJson.encodeToString(this))

    companion object {
        @JvmField val CREATOR = jsonCreator<PassRecord>()

        // Any other included type gives null. The id must be numeric, since toInt throws
        // otherwise.
        fun fromApiData(data: ReservationIncludedData): PassRecord? = when (data) {
            is TimetableData -> PassRecord(data.id.toInt(), "timetable", null, data.attributes.startAt, data.attributes.finishAt)
            is SlotData -> PassRecord(data.id.toInt(), "slot", null, data.attributes.startAt, data.attributes.finishAt, data.attributes.spotId)
            is LaneData -> PassRecord(data.id.toInt(), "lane", data.attributes.title, spotId = data.attributes.spotId)
            else -> null
        }

        fun fromIncluded(data: ReservationIncludedData) = fromApiData(data)
    }
}
