package com.solbevia.fespli.map

import com.solbevia.fespli.model.SpotCategory

/** Told which spot category was tapped, in the featured header or in the list. */
interface OnCategoryClickListener {
    fun onCategoryClicked(category: SpotCategory)
}
