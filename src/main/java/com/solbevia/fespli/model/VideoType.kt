/*
 * Kinds of video source; WEB is the only kind.
 */
package com.solbevia.fespli.model

enum class VideoType {
    WEB
}
