/*
 * A sealed set of three selection kinds: two wrap one reservation orderable and one wraps an order
 * batch. Each kind is parcelable so that a selection can be passed between Android components. A
 * subclass writes only its wrapped value and reads it back with that value's own creator. No tag
 * naming the subclass is written, so the reader must already know which subclass's CREATOR to use.
 */
package app.festival

import android.os.Parcel
import android.os.Parcelable

import com.solbevia.fespli.model.ReservationOrderable

sealed class OrderableSelection : Parcelable {
  data class SingleSelection(val orderable: ReservationOrderable) : OrderableSelection() {
    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<SingleSelection> {
        // Reading must mirror writeToParcel below: one orderable and nothing else.
        override fun createFromParcel(parcel: Parcel): SingleSelection = SingleSelection(
          ReservationOrderable.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int): Array<SingleSelection?> = arrayOfNulls(size)
      }
    }

    /**
     * Each variant overrides the data class toString with a shorter label that names the variant.
     */
    override fun toString(): String = "Single(orderable=$orderable)"

    override fun writeToParcel(out: Parcel, flags: Int) {
      orderable.writeToParcel(out, flags)
    }
  }

  data class BatchSelection(val batch: ReservationOrderBatch) : OrderableSelection() {
    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<BatchSelection> {
        // Restores the batch through its own creator, which reads every field the batch wrote.
        override fun createFromParcel(parcel: Parcel): BatchSelection = BatchSelection(
          ReservationOrderBatch.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int): Array<BatchSelection?> = arrayOfNulls(size)
      }
    }

    override fun toString(): String = "Batch(batch=$batch)"

    override fun writeToParcel(out: Parcel, flags: Int) {
      batch.writeToParcel(out, flags)
    }
  }

  data class PaymentSelection(val orderable: ReservationOrderable) : OrderableSelection() {
    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<PaymentSelection> {
        override fun createFromParcel(parcel: Parcel): PaymentSelection = PaymentSelection(
          ReservationOrderable.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int): Array<PaymentSelection?> = arrayOfNulls(size)
      }
    }

    override fun toString(): String = "Payment(orderable=$orderable)"

    override fun writeToParcel(out: Parcel, flags: Int) {
      orderable.writeToParcel(out, flags)
    }
  }

  /**
   * No variant writes file descriptors, so the content flags are 0.
   */
  override fun describeContents(): Int = 0
}
