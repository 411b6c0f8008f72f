/*
 * Models a reservation offer built from API data, with its category and area found among the
 * included entries by id. type works out how the reservation is taken: a SPACE pass category wins,
 * otherwise a start date makes it DATE, and anything else is POST. isDisclosureAvailable compares
 * the acceptance window with the current time. The reservation travels in a Parcel as its JSON.
 */
package com.solbevia.fespli.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.network.EpochSecondsDateSerializer
import com.solbevia.fespli.api.ReservationAreaData
import com.solbevia.fespli.api.ReservationCategoryData
import com.solbevia.fespli.api.ReservationData
import com.solbevia.fespli.api.ReservationIncludedData
import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

@Serializable
data class Reservation(
    val id: Int,
    val priority: Int,
    val title: String,
    val subtitle: String? = null,
    val description: String? = null,
    val message: String? = null,
    val completeMessage: String? = null,
    val distributionMethod: DistributionMethod,
    val targetCustomer: TargetCustomer,
    @Serializable(with = EpochSecondsDateSerializer::class) val acceptanceStartAt: Date? = null,
    @Serializable(with = EpochSecondsDateSerializer::class) val acceptanceFinishAt: Date? = null,
    @Serializable(with = EpochSecondsDateSerializer::class) val startAt: Date? = null,
    @Serializable(with = EpochSecondsDateSerializer::class) val finishAt: Date? = null,
    @Serializable(with = EpochSecondsDateSerializer::class) val announceAt: Date? = null,
    val category: ReservationCategory? = null,
    val area: Area? = null
) : Parcelable {
    /** How the reservation is taken: a space on the map, a plain order, or one per festival date. */
    enum class Type { SPACE, POST, DATE }

    val type: Type
        get() = when {
            // The category is checked first, so a space category with a startAt is still SPACE,
            // while no category and a startAt give DATE.
            category?.type == PassType.SPACE -> Type.SPACE
            startAt != null -> Type.DATE
            else -> Type.POST
        }
    val name: String get() = title
    val sectionTitle: String? get() = subtitle
    val date: Date? get() = startAt

    /**
     * Returns the title unchanged; the context is not read.
     */
    fun getLocalizedName(context: Context): String = title

    /** True while orders are accepted (an absent bound is open). */
    fun isDisclosureAvailable(): Boolean {
        val now = Date()
        // At exactly the start or finish instant neither after nor before is true, so the
        // reservation counts as open. With no bounds it is always open, and a finish in the past
        // closes it.
        return acceptanceStartAt?.after(now) != true && acceptanceFinishAt?.before(now) != true
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(parcelJson.encodeToString(this))

    companion object {
        @JvmField val CREATOR = jsonCreator<Reservation>()

        /** The category and area are looked up in [included]. */
        fun fromApiData(data: ReservationData, included: List<ReservationIncludedData>): Reservation {
            val a = data.attributes
            // Category and area are matched by their string ids, and a missing match leaves that
            // field null.
            val categoryId = data.relationships.category.data?.id
            val areaId = data.relationships.area.data?.id
            // confirmMessage fills message. The id must be numeric, since toInt throws otherwise.
            return Reservation(
                data.id.toInt(), a.priority, a.title, a.subtitle, a.description, a.confirmMessage, a.completeMessage,
                a.distributionMethod, a.targetCustomer, a.acceptanceStartAt, a.acceptanceFinishAt, a.startAt, a.finishAt, a.announceAt,
                included.filterIsInstance<ReservationCategoryData>().firstOrNull { it.id == categoryId }?.let { ReservationCategory(it) },
                included.filterIsInstance<ReservationAreaData>().firstOrNull { it.id == areaId }?.let { Area(it) }
            )
        }

        fun fromData(data: ReservationData, included: List<ReservationIncludedData>) = fromApiData(data, included)
    }
}
