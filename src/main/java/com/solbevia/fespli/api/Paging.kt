/*
 * Holds page size, page count and current page, read from the snake_case JSON keys such as
 * "total_pages".
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class Paging(
    @SerialName("limit_value")
    val limitValue: Int,
    @SerialName("total_pages")
    val totalPages: Int,
    @SerialName("current_page")
    val currentPage: Int,
)
