/*
 * Holds a user's profile and built-in properties, built either from field values or from an API
 * resource whose included entries supply the properties. setProperty changes the properties list
 * in place, while withLocation and withProfile return a changed copy and leave this instance as it
 * was. copy() gives the copy its own properties list and Location but shares image and the
 * identities list with the original. Contact and anonymity checks read the email, phone number and
 * identities fields.
 */
package com.solbevia.fespli.model

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.UserAttributes
import com.solbevia.fespli.api.UserRelationships
import kotlinx.serialization.Serializable

@Serializable
data class User(
    var id: String,
    var email: String? = null,
    var phoneNumber: String? = null,
    var displayName: String? = null,
    var statusText: String? = null,
    var image: Image? = null,
    var identities: ArrayList<Identity>? = null,
    var gender: String? = null,
    var age: String? = null,
    var country: String? = null,
    var area: String? = null,
    var location: Location? = null,
    var properties: ArrayList<UserProperty>? = null
) {
    constructor(
        resource: APIResource<APIResourceData<UserAttributes, UserRelationships>, List<APIResourceData<UserProperty, Nothing>>, Nothing>
    ) : this(
        resource.data.id,
        resource.data.attributes.email,
        resource.data.attributes.phoneNumber,
        resource.data.attributes.displayName,
        resource.data.attributes.statusText,
        resource.data.attributes.image?.let { Image(it) },
        resource.data.attributes.identities?.let { ArrayList(it) },
        resource.data.attributes.gender,
        resource.data.attributes.age,
        resource.data.attributes.country,
        resource.data.attributes.area,
        resource.data.attributes.lat?.let { latitude ->
            resource.data.attributes.lng?.let { longitude ->
                Location(latitude.toDouble(), longitude.toDouble())
            }
        },
        resource.included?.map { it.attributes }?.let { ArrayList(it) }
    )

    /**
     * Changing the copy's properties or location leaves this user alone, but the identities list
     * is shared, so changing that list on either user shows on both.
     */
    fun copy(): User {
        val props = properties?.let { ArrayList(it) }
        val loc = location?.let { Location(it.lat, it.lng) }
        return User(
            id,
            email,
            phoneNumber,
            displayName,
            statusText,
            image,
            identities,
            gender,
            age,
            country,
            area,
            loc,
            props
        )
    }

    /**
     * Falls back in order: email, then phone number, then the first identity's uid(); it gives
     * null when all are absent or identities is empty.
     */
    fun getPreferredContact(): String? {
        return email ?: phoneNumber ?: identities?.firstOrNull()?.uid()
    }

    fun isAnonymous(): Boolean {
        return (email == null) && (phoneNumber == null) && identities.isNullOrEmpty()
    }

    fun getTwitterIdentity(): Identity? {
        return identities
            ?.filter { it.provider == "twitter" }
            ?.firstOrNull()
    }

    /**
     * Gives false when properties is null or no property of that name has the value.
     */
    fun hasProperty(name: String, value: String): Boolean {
        return getPropertiesNamed(name)
            ?.any { it.value == value }
            ?: false
    }

    fun getPropertiesNamed(name: String): ArrayList<UserProperty>? {
        return properties
            ?.filter { it.name == name }
            ?.let { ArrayList(it) }
    }

    /**
     * Example: with [(color, red, g1)], setProperty(color, blue, g1) keeps red and appends blue,
     * and with a null group red is dropped first.
     */
    fun setProperty(name: String, value: String, group: String?) {
        // A property of this name that already has this value is removed instead of added.
        val deleteTargetPos = properties
            ?.indexOfFirst { prop -> prop.name == name && prop.value == value }
            .takeIf { it != -1 }
        // The match is by name and value, across every group, and nothing is added
        // afterwards.
        if (deleteTargetPos != null) {
            // Only the first match is removed, so other duplicates stay.
            properties?.removeAt(deleteTargetPos)
            return
        }

        // Replaces properties of the same name unless they share the given non-null group.
        val props = properties
            ?.filterNot { it.name == name && (it.group != group || group == null) }
            ?.let { ArrayList(it) }
            ?: arrayListOf()
        props.add(UserProperty(name, value, group))

        properties = props
    }

    fun withLocation(location: Location?): User {
        return copy().also {
            it.location = location
        }
    }

    fun withProfile(
        displayName: String?,
        statusText: String?,
        image: Image?,
        identities: List<Identity>?
    ): User {
        return copy().also {
            it.displayName = displayName
            it.statusText = statusText
            it.image = image
            // A fresh list is made, so later changes to the caller's list do not reach this user.
            it.identities = identities?.let { ArrayList(it) }
        }
    }

    companion object {
        fun empty(): User {
            return User("")
        }
    }
}
