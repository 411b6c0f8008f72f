package com.solbevia.fespli.view

/** The corners of a view that are drawn rounded. */
enum class RoundCorner {
    TOP_LEFT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    TOP_RIGHT
}
