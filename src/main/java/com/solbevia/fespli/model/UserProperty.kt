/*
 * Holds a serializable name/value pair with an optional group. equals and hashCode use all three
 * fields, so two properties with the same name are different when their value or group differs.
 */
package com.solbevia.fespli.model

import kotlinx.serialization.Serializable

@Serializable
class UserProperty(
    val name: String,
    val value: String,
    val group: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserProperty) return false

        if (name != other.name) return false
        if (value != other.value) return false
        if (group != other.group) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + (group?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserProperty(name=$name, value=$value, group=$group)"
    }

}
