/*
 * Describes one verification of a user identifier. It can be decoded by kotlinx.serialization,
 * with the key "id" mapped to verificationId, or built from an API resource. It can also cross
 * Android process boundaries as a Parcelable. writeToParcel and VerificationParcelCreator must
 * keep the same field order: int id, identifier, identifier type, verification type, description.
 */
package com.solbevia.fespli.model

import android.os.Parcel
import android.os.Parcelable
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.UserVerificationAttributes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class UserVerification(@SerialName("id") var verificationId: Int,
                       var identifier: String,
                       var identifierType: UserVerificationIdentifierType,
                       var verificationType: UserVerificationType,
                       @JvmField var description: String
) : Parcelable {

    /**
     * Copies the attributes of an API resource. The string id is converted with toInt, which
     * throws NumberFormatException for non-numeric or out-of-range ids.
     */
    constructor(data: APIResourceData<UserVerificationAttributes, Nothing>) : this(
            verificationId = data.id.toInt(),
            identifier = data.attributes.identifier,
            identifierType = data.attributes.identifierType,
            verificationType = data.attributes.verificationType,
            description = data.attributes.description)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserVerification> = VerificationParcelCreator()
    }

    private class VerificationParcelCreator : Parcelable.Creator<UserVerification> {
        /**
         * Hands the two type fields to their own CREATORs. Each of these must read exactly what
         * its writeToParcel wrote, or every later field is read misaligned. A parcel with a null
         * identifier or description fails at the !!.
         */
        override fun createFromParcel(parcel: Parcel): UserVerification {
            return UserVerification(parcel.readInt(),
                    parcel.readString()!!,
                    UserVerificationIdentifierType.CREATOR.createFromParcel(parcel),
                    UserVerificationType.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UserVerification?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(verificationId)
        out.writeString(identifier)
        identifierType.writeToParcel(out, flags)
        verificationType.writeToParcel(out, flags)
        out.writeString(description)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserVerification) return false

        if (verificationId != other.verificationId) return false
        if (identifier != other.identifier) return false
        if (identifierType != other.identifierType) return false
        if (verificationType != other.verificationType) return false
        if (description != other.description) return false

        return true
    }

    /**
     * Starts from the int id itself, then folds in the other fields with the usual multiplier of
     * 31, matching the fields compared in equals.
     */
    override fun hashCode(): Int {
        var result = verificationId
        result = 31 * result + identifier.hashCode()
        result = 31 * result + identifierType.hashCode()
        result = 31 * result + verificationType.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserVerification(id=$verificationId, identifier=$identifier, identifierType=$identifierType, verificationType=$verificationType, description=$description)"
    }

}
