/*
 * Holds a user's postal address, name, kana name, phone and email as nullable strings, built
 * either directly or from an API resource's attributes. It crosses Parcels by writing all twelve
 * fields as strings in declaration order and reading them back in the same order. formatAddress
 * turns the location fields into a multi-line display string, and equality and hashing cover all
 * twelve fields.
 */
package app.festival

import android.os.Parcel
import android.os.Parcelable
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.UserAddressAttributes

class UserAddress(
    var postalCode: String?,
    var country: String?,
    var state: String?,
    var city: String?,
    var line1: String?,
    var line2: String?,
    var firstName: String?,
    var lastName: String?,
    var firstNameKana: String?,
    var lastNameKana: String?,
    var phoneNumber: String?,
    var email: String?
) : Parcelable {
    /**
     * Copies each attribute one to one, and nothing is validated or trimmed.
     */
    constructor(data: APIResourceData<UserAddressAttributes, Nothing>) : this(
        postalCode = data.attributes.postalCode,
        country = data.attributes.country,
        state = data.attributes.state,
        city = data.attributes.city,
        line1 = data.attributes.line1,
        line2 = data.attributes.line2,
        firstName = data.attributes.firstName,
        lastName = data.attributes.lastName,
        firstNameKana = data.attributes.firstNameKana,
        lastNameKana = data.attributes.lastNameKana,
        phoneNumber = data.attributes.phoneNumber,
        email = data.attributes.email
    )

    /**
     * Keeps postalCode, state, city, line1 and line2 in that order, drops nulls and empty strings,
     * and joins the rest with newlines. Country, names and contact fields are left out. With
     * postalCode "100", state null, city "", line1 "A" and line2 "B", the result is 100, A and B
     * on three lines. With all five missing, the result is an empty string.
     */
    fun formatAddress(): String {
        return listOfNotNull(
            postalCode, state, city, line1, line2
        ).filter { it.isNotEmpty() }.joinToString("\n")
    }

    override fun describeContents(): Int = 0

    /**
     * The order here must match createFromParcel exactly, and because writeString accepts null,
     * absent fields survive the round trip as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(postalCode)
        dest.writeString(country)
        dest.writeString(state)
        dest.writeString(city)
        dest.writeString(line1)
        dest.writeString(line2)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(firstNameKana)
        dest.writeString(lastNameKana)
        dest.writeString(phoneNumber)
        dest.writeString(email)
    }

    companion object CREATOR : Parcelable.Creator<UserAddress> {
        override fun createFromParcel(source: Parcel): UserAddress = UserAddress(
            postalCode = source.readString(),
            country = source.readString(),
            state = source.readString(),
            city = source.readString(),
            line1 = source.readString(),
            line2 = source.readString(),
            firstName = source.readString(),
            lastName = source.readString(),
            firstNameKana = source.readString(),
            lastNameKana = source.readString(),
            phoneNumber = source.readString(),
            email = source.readString()
        )

        override fun newArray(size: Int): Array<UserAddress?> = arrayOfNulls(size)
    }

    /**
     * Compares all twelve fields by value, so any difference, including null against an empty
     * string, makes the two addresses unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserAddress) return false
        if (postalCode != other.postalCode) return false
        if (country != other.country) return false
        if (state != other.state) return false
        if (city != other.city) return false
        if (line1 != other.line1) return false
        if (line2 != other.line2) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (firstNameKana != other.firstNameKana) return false
        if (lastNameKana != other.lastNameKana) return false
        if (phoneNumber != other.phoneNumber) return false
        if (email != other.email) return false
        return true
    }

    /**
     * Folds the first eleven fields as (result + hash) * 31, treating null as 0, then adds email's
     * hash without a final multiply. With only phoneNumber set and hashing to 2, the result is 62.
     */
    override fun hashCode(): Int {
        var result = 0
        for (p in listOf(
            postalCode,
            country,
            state,
            city,
            line1,
            line2,
            firstName,
            lastName,
            firstNameKana,
            lastNameKana,
            phoneNumber
        )) {
            result = (result + (p?.hashCode() ?: 0)) * 31
        }
        result += email?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        return "UserAddress(postalCode=$postalCode, country=$country, state=$state, city=$city, line1=$line1, line2=$line2, firstName=$firstName, lastName=$lastName, firstNameKana=$firstNameKana, lastNameKana=$lastNameKana, phoneNumber=$phoneNumber, email=$email)"
    }
}
