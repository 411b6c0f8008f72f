package com.solbevia.fespli.map

import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler
import com.solbevia.fespli.model.Image

/**
 * The spot detail's rows ask it for the handler that turns the description into links
 * ([getSpotImages], the ClickableTextHandler's linkHandler; null while the view is gone) and tell
 * it which picture was tapped.
 */
interface SpotImageListener : ClickableTextHandler {
    fun getSpotImages(): LinkHandler?

    override val linkHandler: LinkHandler? get() = getSpotImages()

    fun onImageClicked(image: Image)
}
