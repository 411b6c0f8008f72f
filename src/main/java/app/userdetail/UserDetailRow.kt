package app.userdetail

import app.festival.LineupItem
import com.solbevia.fespli.model.UserProfile

/**
 * Rows of the user detail list: the profile header, the edit button (own profile), the liked
 * artists' header and one row per liked artist.
 */
sealed class UserDetailRow {
    data class Header(val profile: UserProfile) : UserDetailRow()
    object EditButton : UserDetailRow()
    object ArtistHeader : UserDetailRow()
    data class Artist(val item: LineupItem) : UserDetailRow()
}
