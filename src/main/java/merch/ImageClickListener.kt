/*
 * Callback through which ImageAdapter reports the image behind a tapped row.
 */
package merch

import com.solbevia.fespli.model.Image

interface ImageClickListener {
    fun onImageClicked(image: Image)
}
