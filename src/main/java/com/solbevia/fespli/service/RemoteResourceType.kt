package com.solbevia.fespli.service

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName is the serialized form of its constant: a constant can be renamed freely, but
 * changing a SerialName changes what is written and what older data decodes to.
 */
@Serializable
enum class RemoteResourceType {
    @SerialName("string")
    STRING,
    @SerialName("color")
    COLOR,
    @SerialName("drawable")
    DRAWABLE,
    @SerialName("app")
    APP,
    @SerialName("timetable")
    TIMETABLE,
    @SerialName("map")
    MAP,
    @SerialName("home")
    HOME,
    @SerialName("merch")
    MERCH,
    @SerialName("media")
    MEDIA,
    @SerialName("information")
    INFORMATION,
    @SerialName("help")
    HELP,
    @SerialName("notification")
    NOTIFICATION,
    @SerialName("notice")
    NOTICE,
    @SerialName("congestion")
    CONGESTION,
    @SerialName("questionnaire")
    QUESTIONNAIRE,
    @SerialName("reservation_order")
    RESERVATION_ORDER,
    @SerialName("cart")
    CART,
    @SerialName("merch_order")
    MERCH_ORDER,
    @SerialName("ticket")
    TICKET,
    @SerialName("pass")
    PASS,
}
