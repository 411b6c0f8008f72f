/*
 * Holds a batch of reservation orders being built: a save mode, the reservation detail, an
 * optional date and area, and a list of slots for each ReservationBatch key, where a null slot is
 * empty. assignOrderable fills slots, toBatchParams flattens the filled ones into request
 * parameters, and the parcel code carries the whole state between components.
 */
package app.festival

import android.os.Parcel
import android.os.Parcelable

import com.solbevia.fespli.api.CreateReservationOrderBatchParams
import com.solbevia.fespli.api.ReservationOrderParam
import com.solbevia.fespli.model.Area
import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.model.Party
import com.solbevia.fespli.model.ReservationBatch
import com.solbevia.fespli.model.ReservationOrderable
import com.solbevia.fespli.model.SaveAction

data class ReservationOrderBatch(
  val mode: SaveAction,
  val detail: ReservationDetail,
  val festivalDate: FestivalDate?,
  val area: Area?,
  val orderables: HashMap<ReservationBatch, ArrayList<ReservationOrderable?>>,
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ReservationOrderBatch> {
      override fun createFromParcel(parcel: Parcel): ReservationOrderBatch =
        ReservationOrderBatch(
          SaveAction.valueOf(parcel.readString()!!),
          ReservationDetail.CREATOR.createFromParcel(parcel),
          if (parcel.readInt() == 0) null
          else FestivalDate.CREATOR.createFromParcel(parcel),
          if (parcel.readInt() == 0) null
          else Area.CREATOR.createFromParcel(parcel),
          run {
            val size = parcel.readInt()
            val map = HashMap<ReservationBatch, ArrayList<ReservationOrderable?>>(size)
            // For each key the parcel holds the batch, a slot count, then each slot as a 0 flag,
            // or a 1 flag followed by the orderable.
            repeat(size) {
              val batch = ReservationBatch.CREATOR.createFromParcel(parcel)
              val orderables = buildList {
                repeat(parcel.readInt()) {
                  add(
                    if (parcel.readInt() == 0) null
                    else ReservationOrderable.CREATOR.createFromParcel(parcel)
                  )
                }
              }
              map.put(batch, ArrayList(orderables))
            }
            map
          },
        )

      override fun newArray(size: Int): Array<ReservationOrderBatch?> = arrayOfNulls(size)
    }
  }

  fun toBatchParams(
    clientReservationOrderId: Int,
    customer: Customer2,
    party: Party?,
  ): CreateReservationOrderBatchParams {
    return CreateReservationOrderBatchParams(
      customer.inviteId,
      party?.id,
      festivalDate?.id,
      area?.id,
      orderables.flatMap {
        val reservationBatch = it.key
        it.value.filterNotNull().map { orderable ->
          ReservationOrderParam(
            orderable.id,
            clientReservationOrderId,
            reservationBatch.level,
          )
        }.toList()
      },
    )
  }

  /**
   * Places an orderable in one slot after first clearing every slot whose orderable has the same
   * id, so it is never held twice. For example, with A=[x,null] and B=[null,null], assigning x to
   * B at index 1 gives A=[null,null] and B=[null,x]. Passing null just empties the given slot.
   * Nothing is assigned if priority has no list, and an index outside that list throws.
   */
  fun assignOrderable(
    orderable: ReservationOrderable?,
    priority: ReservationBatch,
    index: Int,
  ) {
    // remove already assigned orderable
    orderables.keys.forEach {
      val list = orderables[it] ?: return@forEach

      list.withIndex().forEach { (i, v) ->
        if (v?.id == orderable?.id) {
          // set replaces an element without changing the size, so writing while iterating the same
          // list is allowed.
          orderables[it]?.set(i, null)
        }
      }
    }

    // assign orderable
    orderables[priority]?.set(index, orderable)
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(mode.name)
    detail.writeToParcel(out, flags)
    if (festivalDate == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      festivalDate.writeToParcel(out, flags)
    }
    if (area == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      area.writeToParcel(out, flags)
    }
    // The write order here must stay in step with the creator above.
    out.writeInt(orderables.size)
    orderables.forEach { (reservationBatch, orderableList) ->
      reservationBatch.writeToParcel(out, flags)
      out.writeInt(orderableList.size)
      orderableList.forEach { orderable ->
        if (orderable == null) {
          out.writeInt(0)
        } else {
          out.writeInt(1)
          orderable.writeToParcel(out, flags)
        }
      }
    }
  }

  override fun describeContents(): Int = 0
}
