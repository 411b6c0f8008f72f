/*
 * Models who is ordering: either an anonymous customer counted as one person with no invite id, or
 * a customer holding a ticket whose headcount and invite id come from that ticket. Both cases are
 * Parcelable. The anonymous object writes one int and returns the same singleton when read. The
 * ticket case writes and reads nothing beyond the Ticket's own parcel layout.
 */
package app.festival

import android.os.Parcel
import android.os.Parcelable
import com.solbevia.fespli.model.Ticket

sealed class Customer2 : Parcelable {

    /**
     * The when is exhaustive over the sealed subclasses, so adding a subclass forces a branch
     * here. For example, a ticket whose type is for 4 people yields 4.
     */
    val count: Int get() {
        return when (this) {
            AnonymousCustomer -> 1
            is TicketCustomer -> ticket.type.numberOfPeople
        }
    }

    /**
     * Null for the anonymous customer, so order parameters built from it carry no invite id.
     */
    val inviteId: Int? get() {
        return when (this) {
            AnonymousCustomer -> null
            is TicketCustomer -> ticket.id
        }
    }

    object AnonymousCustomer : Customer2() {
        @JvmField
        val CREATOR: Parcelable.Creator<AnonymousCustomer> = AnonymousCustomerParcelCreator()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes one int so that the parcel holds something for this case; createFromParcel
            // must consume exactly this one int to keep later reads aligned.
            out.writeInt(1)
        }

        private class AnonymousCustomerParcelCreator : Parcelable.Creator<AnonymousCustomer> {
            override fun newArray(size: Int) = arrayOfNulls<AnonymousCustomer>(size)

            /**
             * Discards the int and returns the singleton, so identity checks such as the
             * AnonymousCustomer branches above still match after unparceling.
             */
            override fun createFromParcel(source: Parcel) = AnonymousCustomer.also {
                source.readInt()
            }
        }
    }

    data class TicketCustomer(
        val ticket: Ticket
    ) : Customer2() {
        override fun describeContents() = 0
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TicketCustomer> = TicketCustomerParcelCreator()

            private class TicketCustomerParcelCreator : Parcelable.Creator<TicketCustomer> {
                override fun newArray(size: Int) = arrayOfNulls<TicketCustomer>(size)

                override fun createFromParcel(parcel: Parcel) = TicketCustomer(
                        Ticket.CREATOR.createFromParcel(parcel)
                )
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // No type tag is written; the reader must already know to use TicketCustomer.CREATOR.
            ticket.writeToParcel(out, flags)
        }

    }

}
