package app.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import app.main.getDrawableByName
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.ImageType
import com.squareup.picasso.Picasso

/**
 * @param placeholder drawable shown while the image is being loaded, or when there is no image. null by default.
 * @param scaleType ImageView.ScaleType to apply image after loaded. ImageView.ScaleType.FIT_CENTER by default.
 * @param placeholderScaleType ImageView.ScaleType to apply placeholder. ImageView.ScaleType.CENTER_CROP by default.
 * @param fadeIn if true, a network image is resized to fit this view and scaled inside it. true by default.
 * @param failbackDrawable drawable shown when loading fails and the view has no drawable yet.
 */
fun ImageView.setImage(image: Image?, placeholder: Drawable? = null, scaleType: ScaleType = ScaleType.FIT_CENTER, placeholderScaleType: ScaleType = ScaleType.CENTER_CROP, fadeIn: Boolean = true, failbackDrawable: Drawable? = context.getDrawableByName("no_image")) {
    // A null image shows the placeholder if one is given. Otherwise the view is left unchanged.
    if (image == null) {
        placeholder?.let {
            setImageDrawable(it)
            this.scaleType = placeholderScaleType
        }
        return
    }
    when (image.type) {
        ImageType.NAMED -> {
            // Local images are resolved by resource name, taken from url.
            setImageDrawable(context.getDrawableByName(image.url))
        }
        else -> {
            val requestBuilder = Picasso.get().load(image.url)
            if (placeholder != null) {
                // The placeholder uses placeholderScaleType. ImageLoadCallback switches to
                // scaleType on success.
                this.scaleType = placeholderScaleType
                requestBuilder.placeholder(placeholder)
            } else {
                this.scaleType = scaleType
                requestBuilder.noPlaceholder()
            }
            if (fadeIn) {
                // fit() waits for this view's measured size, then the image is decoded to fit
                // inside it.
                requestBuilder.fit().centerInside()
            }
            // failbackDrawable becomes the callback's placeholder, used only when loading fails.
            requestBuilder.into(this, ImageLoadCallback(this, failbackDrawable, image, scaleType))
        }
    }
}

/** Shows a black placeholder of [image]'s size until it loads, so a wrap_content view has a size for fit(). */
fun ImageView.setSizedPlaceholder(image: Image) {
    setImageBitmap(Bitmap.createBitmap(image.size().width, image.size().height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) })
}
