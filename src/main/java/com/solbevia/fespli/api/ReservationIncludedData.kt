/*
 * Common base for decoded included resources, giving each an id and type name by testing which of
 * eight known subclasses it is.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

/**
 * The class is abstract rather than sealed, so both when blocks need an else branch that yields
 * null.
 */
@Serializable
abstract class ReservationIncludedData {
    /** The id of the concrete included resource, or null for an unknown subtype. */
    val includedId: String?
        get() = when (this) {
            is ReservationData -> id
            is ReservationCategoryData -> id
            is ReservationOrderableData -> id
            is ReservationAreaData -> id
            is TimetableData -> id
            is SlotData -> id
            is LaneData -> id
            is PickupDateData -> id
            else -> null
        }

    /**
     * Matches the serial names shown, e.g. ReservationCategoryData gives reservation_category.
     */
    val typeName: String?
        get() = when (this) {
            is ReservationData -> "reservation"
            is ReservationCategoryData -> "reservation_category"
            is ReservationOrderableData -> "reservation_orderable"
            is ReservationAreaData -> "area"
            is TimetableData -> "timetable"
            is SlotData -> "slot"
            is LaneData -> "lane"
            is PickupDateData -> "pickup_date"
            else -> null
        }
}
