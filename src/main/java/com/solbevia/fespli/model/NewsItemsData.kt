package com.solbevia.fespli.model

import kotlinx.serialization.Serializable

/**
 * Only items is required; a missing specialNews decodes to null.
 */
@Serializable
data class NewsItemsData(
    val specialNews:SpecialNews? = null,
    val items: ArrayList<News>
)
