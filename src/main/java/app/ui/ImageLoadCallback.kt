/*
 * Picasso callback for one image load: on success it switches the view to the final scale type,
 * and on failure it logs the message.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import app.log.logDebug
import com.solbevia.fespli.model.Image
import com.squareup.picasso.Callback

internal class ImageLoadCallback(val imageView: ImageView, val placeholder: Drawable?, val image: Image, val scaleType: ScaleType) : Callback {
    override fun onSuccess() {
        logDebug("Succeeded in loading image ${image.url}")
        imageView.scaleType = scaleType
    }

    override fun onError(e: Exception?) {
        logDebug("Failed to load image ${e?.message}")
        // The fallback drawable is used only when nothing is showing, so an earlier image or a
        // Picasso placeholder is kept.
        if (imageView.drawable == null) {
            placeholder?.let {
                imageView.setImageDrawable(it)
                imageView.scaleType = ScaleType.CENTER_CROP
            }
        }
    }

}
