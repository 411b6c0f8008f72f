/*
 * Names three image kinds: NAMED, WEB and FULL, with no behavior.
 */
package com.solbevia.fespli.model

enum class ImageType {
    NAMED,
    WEB,
    FULL
}
