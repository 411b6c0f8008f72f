/*
 * Immutable holder for one artist's full detail: its identity, optional text, image and tags, and
 * lists of links, videos and related artists.
 */
package app.festival

import com.solbevia.fespli.model.Artist
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.Tag

data class ArtistDetail(
  val id: Int,
  val name: String,
  val phoneticName: String?,
  val description: String?,
  val image: Image?,
  val tags: List<Tag>?,
  val links: ArrayList<Link>,
  val playLinks: ArrayList<Link>,
  val musicVideos: ArrayList<MusicVideo>,
  val relatedArtists: ArrayList<Artist>,
) {
  /**
   * The empty companion object lets extension functions be declared on ArtistDetail itself.
   */
  companion object
}
