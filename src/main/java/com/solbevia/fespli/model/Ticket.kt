/*
 * Builds ticket models from API resources, passes them between Android components as Parcelables
 * and compares them by value. The companion factories first turn the included data into TicketType
 * and Party lists. createFromData then links each ticket to its type and parties by id, and create
 * copies the remaining attributes. writeToParcel and TicketParcelCreator share a fixed field
 * order, so a field added to one must be added to the other at the same position.
 */
package com.solbevia.fespli.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.main.getStringByName
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.TicketAttributes
import com.solbevia.fespli.api.TicketData
import com.solbevia.fespli.api.TicketIncludedData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without a SerialName annotation are (de)serialized under their Kotlin property names.
 */
@Serializable
class Ticket(
    @JvmField val id: Int,
    val type: TicketType,
    var name: String?,
    @SerialName("reference_number") val referenceNumber: String?,
    @SerialName("phone_number") val phoneNumber: String?,
    val email: String?,
    val secondaryEmail: String?,
    val agency: String?,
    val group: String?,
    var parties: ArrayList<Party>,
    val registered: Boolean?,
    val companionsAllRegistered: Boolean?,
) : Parcelable {

    /**
     * Returns null when there is no agency or when the string resource cannot be resolved;
     * otherwise the agency text is substituted into the template's format placeholder.
     */
    fun getAgencyRegistrationMessage(context: Context): String? {
        if (agency == null) return null
        val template = context.getStringByName(
            "ticket_registration_from_agency"
        ) ?: return null
        return String.format(template, agency)
    }

    /**
     * True if any festival date of this ticket's type falls inside the orderable's period; a type
     * with no dates always gives false.
     */
    fun hasOrderableDate(orderable: ReservationOrderable): Boolean {
        return this.type.festivalDates.any { date -> orderable.isWithinPeriod(date) }
    }

    /**
     * Matches by id only, so a date object that differs in other fields still counts as present.
     */
    fun hasFestivalDate(date: FestivalDate): Boolean {
        return this.type.festivalDates.any { it.id == date.id }
    }

    fun hasParty(party: Party): Boolean {
        return parties.any {
            it.id == party.id
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null registered value falls into the else branch and is shown as not registered; the
     * result is null if the resource lookup fails.
     */
    fun getStatusText(context: Context): String? {
        return when (registered) {
            true -> context.getStringByName("ticket_status_registered")
            else -> context.getStringByName("ticket_status_not_registered")
        }
    }

    /**
     * Compares every constructor property; parties uses list equality, so it depends on element
     * order and on Party.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Ticket) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (name != other.name) return false
        if (referenceNumber != other.referenceNumber) return false
        if (phoneNumber != other.phoneNumber) return false
        if (email != other.email) return false
        if (secondaryEmail != other.secondaryEmail) return false
        if (agency != other.agency) return false
        if (group != other.group) return false
        if (parties != other.parties) return false
        if (registered != other.registered) return false
        if (companionsAllRegistered != other.companionsAllRegistered) return false

        return true
    }

    /**
     * Mixes the same properties as equals, with 0 for nulls, to keep the equals/hashCode contract.
     * Because name and parties are var, changing them changes the hash, which would strand a
     * ticket already stored in a hashed collection.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + type.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (referenceNumber?.hashCode() ?: 0)
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (secondaryEmail?.hashCode() ?: 0)
        result = 31 * result + (agency?.hashCode() ?: 0)
        result = 31 * result + (group?.hashCode() ?: 0)
        result = 31 * result + parties.hashCode()
        result = 31 * result + (registered?.hashCode() ?: 0)
        result = 31 * result + (companionsAllRegistered?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Ticket(id=$id, type=$type, name=$name, referenceNumber=$referenceNumber, phoneNumber=$phoneNumber, email=$email, secondaryEmail=$secondaryEmail, agency=$agency, group=$group, parties=$parties, registered=$registered, companionsAllRegistered=$companionsAllRegistered)"
    }

    /**
     * The write order here must match the read order in TicketParcelCreator.createFromParcel
     * exactly; Parcel data carries no field names.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        type.writeToParcel(out, flags)
        out.writeString(name)
        out.writeString(referenceNumber)
        out.writeString(phoneNumber)
        out.writeString(email)
        out.writeString(secondaryEmail)
        out.writeString(agency)
        out.writeString(group)
        // The count goes first so the reader knows how many Party records follow.
        out.writeInt(parties.size)
        with(parties.iterator()) {
            while (hasNext()) {
                val item: Party = next()
                item.writeToParcel(out, flags)
            }
        }
        // Nullable booleans: 0 marks null, otherwise 1 followed by the value
        if (registered == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (registered) 1 else 0)
        }
        if (companionsAllRegistered == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (companionsAllRegistered) 1 else 0)
        }
    }

    companion object {
        /**
         * Android looks up this static CREATOR field by reflection; JvmField exposes it as a plain
         * static field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Ticket> = TicketParcelCreator()

        fun create(
            id: Int,
            attrs: TicketAttributes,
            type: TicketType,
            parties: ArrayList<Party>,
        ): Ticket {
            return Ticket(
                id = id,
                type = type,
                name = attrs.name,
                referenceNumber = attrs.referenceNumber,
                phoneNumber = attrs.phoneNumber,
                email = attrs.email,
                secondaryEmail = attrs.secondaryEmail,
                agency = attrs.agency,
                group = attrs.group,
                parties = parties,
                registered = attrs.registered,
                companionsAllRegistered = attrs.companionsAllRegistered,
            )
        }

        /**
         * Returns null if the ticket id is not numeric or no included type matches. For example, a
         * relationship id "7" matches the TicketType with id 7; a missing or non-numeric
         * relationship id gives null, which never equals an Int, so the ticket is dropped. Parties
         * keep the order of the included list, not the relationship order, and relationship ids
         * without an included party are ignored.
         */
        fun createFromData(
            it: TicketData,
            included: List<TicketType>,
            parties: List<Party>,
        ): Ticket? {
            val id = it.id.toIntOrNull() ?: return null
            val type = included.find { type ->
                it.relationships.ticketType?.data?.id?.toIntOrNull() == type.id
            } ?: return null

            val partyInfos = it.relationships.parties?.data
            val foundParties = arrayListOf<Party>().also { targetParties ->
                parties.forEach { party ->
                    if (partyInfos.isNullOrEmpty()) return@forEach
                    partyInfos.find { info -> info.id == party.id.toString() }
                        ?.let { targetParties.add(party) }
                }
            }
            return create(
                id,
                it.attributes,
                type,
                ArrayList(foundParties)
            )
        }

        /**
         * The included list mixes types, parties and ticket data; only TicketData entries become
         * tickets, and they resolve against the types and parties drawn from the same list.
         */
        fun createListFromIncluded(
            it: List<TicketIncludedData>,
        ): List<Ticket> {
            val includedTypes= TicketType.createListFromIncluded(it)
            val includedParties = Party.createListFromIncluded(it)

            return it.mapNotNull {
                (it as? TicketData)?.let { ticketData ->
                    createFromData(ticketData, includedTypes, includedParties)
                }
            }
        }

        /**
         * Types and parties come from the resource's included section, with a missing section
         * treated as empty; data entries that fail createFromData are dropped silently.
         */
        fun createFromResource(
            it: APIResource<List<TicketData>, List<TicketIncludedData>, APIResourceMeta>
        ): List<Ticket> {
            val includedTypes= TicketType.createListFromIncluded(it.included ?: listOf())
            val includedParties = Party.createListFromIncluded(it.included ?: listOf())

            return it.data.mapNotNull {
                createFromData(it, includedTypes, includedParties)
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    private class TicketParcelCreator : Parcelable.Creator<Ticket> {
        override fun createFromParcel(parcel: Parcel): Ticket {
            val id = parcel.readInt()
            val type = TicketType.CREATOR.createFromParcel(parcel)
            val name = parcel.readString()
            val referenceNumber = parcel.readString()
            val phoneNumber = parcel.readString()
            val email = parcel.readString()
            val secondaryEmail = parcel.readString()
            val agency = parcel.readString()
            val group = parcel.readString()
            val partyCount = parcel.readInt()
            // Presizes the list to the written count; a count of 0 reads no Party records.
            val parties = ArrayList<Party>(partyCount)
            for (i in 0 until partyCount) {
                parties.add(Party.CREATOR.createFromParcel(parcel))
            }
            return Ticket(
                id = id,
                type = type,
                name = name,
                referenceNumber = referenceNumber,
                phoneNumber = phoneNumber,
                email = email,
                secondaryEmail = secondaryEmail,
                agency = agency,
                group = group,
                parties = parties,
                registered = parcel.readInt().let {
                    // The first int is the presence flag. For example, 0 gives null, 1 then 1
                    // gives true, and 1 then 0 gives false; the second int is read only when the
                    // flag is non-zero.
                    if (it == 0) null else parcel.readInt() != 0
                },
                companionsAllRegistered = parcel.readInt().let {
                    if (it == 0) null else parcel.readInt() != 0
                }
            )
        }

        /**
         * Required by Parcelable.Creator so typed arrays of tickets can be unparcelled; slots
         * start as null.
         */
        override fun newArray(size: Int): Array<Ticket?> = arrayOfNulls(size)

    }
}
