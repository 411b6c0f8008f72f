/*
 * Names the kinds of remote resource that an updater can declare as its resourceType, made
 * serializable with kotlinx.serialization under lowercase names. A companion object gives some
 * entries plural or longer aliases.
 */
package com.solbevia.fespli.service

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Values are encoded and decoded by their SerialName strings, so RESERVATION_ORDER travels as
 * reservation_order; a string that matches no SerialName fails to decode.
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
    ;

    /** The names push messages' handling (FespliFirebaseMessagingService) gives some types. */
    companion object {
        /**
         * Each alias is the same enum instance, so PASSES == PASS is true, and values() still
         * holds only the 20 entries above.
         */
        val APP_VERSION = APP
        val HOME_CONTENTS = HOME
        val TIMETABLE_ITEMS = TIMETABLE
        val PASSES = PASS
        val TICKETS = TICKET
        val LOCALIZABLE_STRINGS = STRING
        val COLORS = COLOR
        val NOTIFICATIONS = NOTIFICATION
        val CONGESTIONS = CONGESTION
        val MERCHES = MERCH
        val RESERVATION_ORDERS = RESERVATION_ORDER
    }
}
