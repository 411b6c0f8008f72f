/*
 * Builds a music video from API data by copying its id (converted with toInt()), title, optional
 * thumbnail and url. It compares videos by all four of these fields.
 */
package app.festival

import com.solbevia.fespli.api.MusicVideoData
import com.solbevia.fespli.model.Image

class MusicVideo {
  var id: Int
  var title: String?
  var thumbnail: Image?
  var url: String

  constructor(data: MusicVideoData) {
    this.id = data.id.toInt()
    this.title = data.attributes.title
    // A missing thumbnail stays null; a present one is wrapped with the Image constructor.
    this.thumbnail = data.attributes.thumbnail?.let(::Image)
    this.url = data.attributes.url
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MusicVideo) return false
    return id == other.id &&
      title == other.title &&
      thumbnail == other.thumbnail &&
      url == other.url
  }

  /**
   * Combines the same four fields that equals compares, counting a null title or thumbnail as 0,
   * so equal videos get equal hashes.
   */
  override fun hashCode(): Int {
    var result = id
    result = result * 31 + (title?.hashCode() ?: 0)
    result = result * 31 + (thumbnail?.hashCode() ?: 0)
    result = result * 31 + url.hashCode()
    return result
  }

  override fun toString(): String =
    "MusicVideo(id=$id, title=$title, thumbnail=$thumbnail, url=$url)"
}
