/*
 * Describes the kind of order: none assigned yet, one ticket, a ticket inside a party, or a bulk
 * list of tickets. Each case parcels only its own payload and writes no discriminator, so the
 * reader must choose the matching CREATOR. ReservationOrderForm does this by writing the value
 * with writeParcelable, which records the concrete class. Within each case, writeToParcel and
 * createFromParcel must handle fields in the same order, because Parcel reads are positional.
 */
package app.festival

import android.os.Parcel
import android.os.Parcelable
import com.solbevia.fespli.model.Party
import com.solbevia.fespli.model.Ticket

sealed class OrderType : Parcelable {

    object UnassignedOrderType : OrderType() {
        @JvmField
        val CREATOR: Parcelable.Creator<UnassignedOrderType> = UnassignedOrderTypeParcelCreator()

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes one int so that the parcel holds something for this case; the creator below
            // must read it back to keep the parcel position aligned.
            out.writeInt(1)
        }

        private class UnassignedOrderTypeParcelCreator : Parcelable.Creator<UnassignedOrderType> {
            override fun newArray(size: Int) = arrayOfNulls<UnassignedOrderType>(size)

            /**
             * Reads and discards the int, then returns the singleton instead of building a new
             * instance.
             */
            override fun createFromParcel(source: Parcel) = UnassignedOrderType.also {
                source.readInt()
            }
        }
    }

    data class IndividualOrderType(
        val ticket: Ticket
    ) : OrderType() {
        override fun describeContents() = 0
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IndividualOrderType> = IndividualParcelCreator()

            private class IndividualParcelCreator : Parcelable.Creator<IndividualOrderType> {
                override fun newArray(size: Int) = arrayOfNulls<IndividualOrderType>(size)

                // Reads exactly the block that Ticket.writeToParcel produced in writeToParcel
                // below.
                override fun createFromParcel(parcel: Parcel) = IndividualOrderType(
                        Ticket.CREATOR.createFromParcel(parcel)
                )
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            ticket.writeToParcel(out, flags)
        }

    }

    data class PartyOrderType(
        val ticket: Ticket,
        val party: Party
    ) : OrderType() {
        override fun describeContents() = 0
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PartyOrderType> = PartyOrderParcelCreator()

            private class PartyOrderParcelCreator : Parcelable.Creator<PartyOrderType> {
                override fun newArray(size: Int) = arrayOfNulls<PartyOrderType>(size)

                // Arguments are evaluated left to right, so the ticket is read before the party,
                // matching writeToParcel. Swapping either side would make Party parse the bytes of
                // a Ticket.
                override fun createFromParcel(parcel: Parcel) = PartyOrderType(
                        Ticket.CREATOR.createFromParcel(parcel),
                        Party.CREATOR.createFromParcel(parcel)
                )
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            ticket.writeToParcel(out, flags)
            party.writeToParcel(out, flags)
        }

    }

    data class BulkOrderType(
            val tickets: List<Ticket>
    ) : OrderType() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BulkOrderType> = BulkParcelCreator()

            private class BulkParcelCreator : Parcelable.Creator<BulkOrderType> {
                override fun newArray(size: Int) = arrayOfNulls<BulkOrderType>(size)

                override fun createFromParcel(parcel: Parcel): BulkOrderType {
                    // The count is the prefix written by writeToParcel. For example, 3 tickets are
                    // written as the int 3 followed by three ticket blocks, and a count of 0
                    // yields an empty list.
                    val count = parcel.readInt()
                    // The list is pre-sized to the count so that the loop never needs to grow it.
                    val tickets = ArrayList<Ticket>(count)
                    repeat(count) {
                        tickets.add(Ticket.CREATOR.createFromParcel(parcel))
                    }
                    return BulkOrderType(tickets)
                }

            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The size goes first so that the reader knows how many ticket blocks follow.
            out.writeInt(tickets.size)
            for (ticket in tickets) {
                ticket.writeToParcel(out, flags)
            }
        }

    }

}
