/*
 * The two kinds of admission target: the entrance or a ticket.
 */
package com.solbevia.fespli.model

enum class AdmissionTarget {
    ENTRANCE,
    TICKET
}
