/*
 * Lists the kinds of external link and gives each one a readable label through an exhaustive when.
 */
package com.solbevia.fespli.model

enum class LinkType {
    WEBSITE,
    OFFICIAL_WEBSITE,
    FACEBOOK,
    TWITTER,
    INSTAGRAM,
    APPLE_MUSIC,
    SPOTIFY,
    LINE_MUSIC,
    AWA,
    YOUTUBE,
    YOUTUBE_VIDEO;

    fun getDisplayName() = when (this) {
        WEBSITE -> "Website"
        OFFICIAL_WEBSITE -> "Official Website"
        FACEBOOK -> "Facebook"
        TWITTER -> "Twitter"
        INSTAGRAM -> "Instagram"
        APPLE_MUSIC -> "Apple Music"
        SPOTIFY -> "Spotify"
        LINE_MUSIC -> "LINE Music"
        AWA -> "AWA"
        // Both YouTube kinds share one label, so the label alone cannot tell them apart.
        YOUTUBE, YOUTUBE_VIDEO -> "YouTube"
    }

    companion object
}
