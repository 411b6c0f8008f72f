package com.solbevia.fespli.map

import com.solbevia.fespli.model.Image

/** A row of the spot detail: the spot's pictures, or its description (HTML). */
sealed class SpotDetailItem {
    data class Images(val images: ArrayList<Image>) : SpotDetailItem()
    data class Description(val description: String) : SpotDetailItem()
}
