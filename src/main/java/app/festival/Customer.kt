/*
 * Models three kinds of customer: a guest, a numbered companion or a ticket holder. Every case is
 * Parcelable so it can travel in bundles. The two data cases use generated parceling, while the
 * guest singleton writes one marker int and returns the same object when read back. Two derived
 * properties expose a string key only for companions and a ticket id only for ticket holders.
 */
package app.festival

import android.os.Parcel
import android.os.Parcelable
import com.solbevia.fespli.model.Ticket
import kotlinx.parcelize.Parcelize

sealed class Customer : Parcelable {
    object GuestCustomer : Customer() {
        @JvmField
        val CREATOR: Parcelable.Creator<GuestCustomer> = object : Parcelable.Creator<GuestCustomer> {
            override fun createFromParcel(parcel: Parcel): GuestCustomer {
                // Reads back the marker int from writeToParcel so the parcel position stays
                // aligned. The value itself is not checked.
                parcel.readInt()
                return GuestCustomer
            }

            override fun newArray(size: Int): Array<GuestCustomer?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents() = 0
    }

    @Parcelize
    data class CompanionCustomer(val number: Int) : Customer()

    @Parcelize
    data class TicketCustomer(val ticket: Ticket) : Customer()

    /**
     * Non-null only for companions. For example, CompanionCustomer(2) yields "companion2".
     */
    val customerKey: String?
        get() = when (this) {
            is GuestCustomer -> null
            is CompanionCustomer -> "companion$number"
            is TicketCustomer -> null
        }

    val ticketId: Int?
        get() = when (this) {
            is GuestCustomer -> null
            is CompanionCustomer -> null
            is TicketCustomer -> ticket.id
        }
}
