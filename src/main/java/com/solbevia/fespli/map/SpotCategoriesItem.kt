package com.solbevia.fespli.map

import com.solbevia.fespli.model.SpotCategory

/** A row of the spot categories list: the featured categories' header, or one category. */
sealed class SpotCategoriesItem {
    data class Header(val categories: List<SpotCategory>) : SpotCategoriesItem()
    data class Category(val category: SpotCategory) : SpotCategoriesItem()
}
