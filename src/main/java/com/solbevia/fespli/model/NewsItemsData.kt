package com.solbevia.fespli.model

import kotlinx.serialization.Serializable

/**
 * Only items is required; a missing specialItem decodes to null.
 */
@Serializable
data class NewsItemsData(
    val specialItem:SpecialNews? = null,
    val items: ArrayList<News>
)
