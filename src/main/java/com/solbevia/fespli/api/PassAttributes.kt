/*
 * Models a pass's attributes for kotlinx.serialization, mapping snake_case JSON keys to properties
 * through @SerialName.
 */
package com.solbevia.fespli.api

import com.solbevia.fespli.model.PassStatus
import com.solbevia.fespli.model.PassType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only title, passType and status have no default, so input lacking any of them fails to decode;
 * the five var fields can be reassigned after decoding.
 */
@Serializable
data class PassAttributes(
    val title: String,
    val subtitle: String? = null,
    @SerialName("reference_number")
    val referenceNumber: String? = null,
    @SerialName("pass_type")
    val passType: PassType,
    val tag: String? = null,
    val icon: String? = null,
    @SerialName("gate_name")
    var gateName: String? = null,
    var number: Int? = null,
    var status: PassStatus,
    var message: String? = null,
    var image: ImageAttribute? = null,
    /** A space pass: the area's name and icon key, the block and the space. */
    val name: String? = null,
    @SerialName("area_icon")
    val areaIcon: String? = null,
    val block: String? = null,
    val space: String? = null
)
