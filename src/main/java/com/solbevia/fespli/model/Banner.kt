/*
 * Holds a banner's label, image and link, built from API banner data.
 */
package com.solbevia.fespli.model

import com.solbevia.fespli.api.BannerData
import kotlinx.serialization.Serializable

@Serializable
data class Banner(
  val label: String,
  val image: Image,
  val url: String
) {

  constructor(data: BannerData) : this(
    label = data.attributes.label,
    image = data.attributes.image?.let { Image(it) }
      ?: @Suppress("MagicNumber") Image(ImageType.NAMED, "no_image", 100, 100),
    url = data.attributes.url ?: ""
  )
}
