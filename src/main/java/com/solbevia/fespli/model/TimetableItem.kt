/*
 * Holds one timetable slot (artist, stage name, start and finish times, like and reserve flags,
 * stage colors) that can be serialized with dates as epoch seconds and passed between Android
 * components as a Parcelable. The secondary constructor builds it from a stored entity plus its
 * stage and festival date. The companion supplies the parcel creator and the alarm broadcast
 * intent. Parcel writes and reads must stay in the same field order.
 */
package com.solbevia.fespli.model

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.service.AlarmReceiver
import ce.TimetableItemEntity
import java.util.Calendar
import java.util.Date
import kotlinx.serialization.Serializable
import app.network.EpochSecondsDateSerializer

@Serializable
data class TimetableItem(
    var id: Int,
    var artist: Artist,
    var stageName: String,
    @Serializable(with = EpochSecondsDateSerializer::class)
    var startAt: Date?,
    @Serializable(with = EpochSecondsDateSerializer::class)
    var finishAt: Date?,
    var isLiked: Boolean,
    var isReserved: Boolean,
    var bgColor: Int,
    var textColor: Int,
    @Serializable(with = EpochSecondsDateSerializer::class)
    var dateFinishAt: Date?
) : Parcelable {
    /**
     * Entities carry no reservation state, so isReserved starts false; colors come from the stage
     * and dateFinishAt from the festival date.
     */
    constructor(entity: TimetableItemEntity, artist: Artist, stage: Stage, date: FestivalDate, context: Context) : this(
        entity.id,
        artist,
        stage.name,
        entity.startAt,
        entity.finishAt,
        entity.isLiked,
        false,
        stage.getColors(context).bgColor,
        stage.getColors(context).textColor,
        date.dateFinishAt
    )

    // Notification time: the configured number of minutes (15 by default) before the start.
    fun getNotifyTimeMillis(context: Context): Long {
        val applicationContext = context.applicationContext
        // Falls back to 15 when the application context is not a FespliApplication.
        val notifyBeforeMinutes = (applicationContext as? FespliApplication)?.notifyBeforeMinutes ?: 15

        val cal = Calendar.getInstance()
        cal.time = startAt
        // Example: a start at 20:00 with 15 minutes gives 19:45 in epoch millis.
        cal.add(Calendar.MINUTE, -notifyBeforeMinutes)
        return cal.timeInMillis
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(id)
            // The artist is written inline, so createFromParcel reads it with Artist.CREATOR at
            // this same position.
            artist.writeToParcel(this, flags)
            writeString(stageName)
            writeSerializable(startAt)
            writeSerializable(finishAt)
            // Booleans go in as 1 or 0 and are read back as nonzero checks.
            writeInt(if (isLiked) 1 else 0)
            writeInt(if (isReserved) 1 else 0)
            writeInt(bgColor)
            writeInt(textColor)
            writeSerializable(dateFinishAt)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimetableItem> = object : Parcelable.Creator<TimetableItem> {
            // Reads fields in exactly the order writeToParcel wrote them.
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                TimetableItem(
                    readInt(),
                    Artist.CREATOR.createFromParcel(parcel),
                    readString()!!,
                    readSerializable() as Date?,
                    readSerializable() as Date?,
                    readInt() != 0,
                    readInt() != 0,
                    readInt(),
                    readInt(),
                    readSerializable() as Date?
                )
            }
            override fun newArray(size: Int): Array<TimetableItem?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The same timetableId always yields the same request code and intent type, so later calls
         * address the same alarm.
         */
        fun createAlarmIntent(context: Context, timetableId: Int, notificationMessage: String?): PendingIntent {
            val i = Intent(context, AlarmReceiver::class.java)
            // A per-item type makes intents for different items compare as unequal.
            i.type = "timetable_${timetableId}"
            i.putExtra("content_text", notificationMessage)
            // With the update flag, a matching PendingIntent that already exists gets the new
            // content_text.
            return PendingIntent.getBroadcast(context, timetableId, i, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }
}
