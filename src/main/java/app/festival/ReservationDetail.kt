/*
 * Pairs a reservation with the orderables that belong to it, built from an API resource or
 * restored from a parcel. fromResource turns the response's data and included list into model
 * objects. The parcel form writes the reservation, then a count, then each orderable, and the
 * creator reads them back in that same order.
 */
package app.festival

import android.os.Parcel
import android.os.Parcelable

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.ReservationData
import com.solbevia.fespli.api.ReservationIncludedData
import com.solbevia.fespli.api.ReservationOrderableData
import com.solbevia.fespli.model.Reservation
import com.solbevia.fespli.model.ReservationOrderable

data class ReservationDetail(@JvmField val reservation: Reservation, @JvmField val orderables: List<ReservationOrderable>) :
  Parcelable {

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ReservationDetail> {
      override fun createFromParcel(parcel: Parcel): ReservationDetail = ReservationDetail(
        Reservation.CREATOR.createFromParcel(parcel),
        List(parcel.readInt()) { ReservationOrderable.CREATOR.createFromParcel(parcel) },
      )

      override fun newArray(size: Int): Array<ReservationDetail?> = arrayOfNulls(size)
    }

    fun fromResource(res: APIResource<ReservationData, List<ReservationIncludedData>, APIResourceMeta>): ReservationDetail? {
      val included = res.included
      // If the reservation cannot be built, the whole detail is null; a null included list is
      // treated as empty.
      val r = Reservation.Companion.fromApiData(res.data, included ?: emptyList()) ?: return null
      // each orderable is resolved against the included data plus the reservation itself
      val o = included?.mapNotNull { item ->
        if (item is ReservationOrderableData) {
          // A fresh copy for each orderable leaves the shared included list unchanged when the
          // reservation data is appended.
          val related = ArrayList<ReservationIncludedData>(included)
          related.add(res.data)
          ReservationOrderable.Companion.fromApiData(item, related)
        } else {
          null
        }
      } ?: emptyList()
      // Included items that are not orderables, and orderables whose conversion returns null, are
      // dropped, so o can be shorter than the included list.
      return ReservationDetail(r, o)
    }
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    reservation.writeToParcel(out, flags)
    out.writeInt(orderables.size)
    orderables.forEach { it.writeToParcel(out, flags) }
  }

  override fun describeContents(): Int = 0
}
