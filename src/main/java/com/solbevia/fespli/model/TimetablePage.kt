/*
 * Selects the ALL or MY timetable view; parsed from DeepLink's page query.
 */
package com.solbevia.fespli.model

enum class TimetablePage {
    ALL,
    MY;

    companion object
}
