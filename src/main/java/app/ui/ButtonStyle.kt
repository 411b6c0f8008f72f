/*
 * Extension functions that color MaterialButtons and set their icons. Each style looks up a named
 * stage color and falls back to the matching app color resource when that lookup returns null. The
 * chosen colors go to the background tint, the text and the icon tint. Icons come either from a
 * named drawable resource or from a URL that Picasso loads asynchronously.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.ColorUtils
import app.main.getColorCompat
import app.main.getDrawableByName
import app.main.resolveStageColor
import app.widget.setBackgroundTintColor
import app.widget.setIconTintColor
import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.ImageType
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import fm.radiocrazy.R

/**
 * Text and icon use the primary color, drawn over the same color at alpha 38 of 255, which gives a
 * faint tint.
 */
internal fun MaterialButton.applyPrimaryStyle() {
    setBackgroundTintColor(ColorUtils.setAlphaComponent(context.resolveStageColor("colorPrimary")?: context.getColorCompat(R.color.colorPrimary), 38))
    setTextColor(context.resolveStageColor("colorPrimary")?: context.getColorCompat(R.color.colorPrimary))
    setIconTintColor(context.resolveStageColor("colorPrimary")?: context.getColorCompat(R.color.colorPrimary))
}

/**
 * Neutral style: window background tint behind tertiary-colored text and icon.
 */
internal fun MaterialButton.applySecondaryStyle() {
    setBackgroundTintColor(context.resolveStageColor("windowBackgroundTint")?: context.getColorCompat(R.color.windowBackgroundTint))
    setTextColor(context.resolveStageColor("textColorTertiary")?: context.getColorCompat(R.color.textColorTertiary))
    setIconTintColor(context.resolveStageColor("textColorTertiary")?: context.getColorCompat(R.color.textColorTertiary))
}

/**
 * Solid primary background with the primary text color for text and icon.
 */
internal fun MaterialButton.applyPrimaryTextStyle() {
    setBackgroundTintColor(context.resolveStageColor("colorPrimary")?: context.getColorCompat(R.color.colorPrimary))
    setTextColor(context.resolveStageColor("textColorPrimary")?: context.getColorCompat(R.color.textColorPrimary))
    setIconTintColor(context.resolveStageColor("textColorPrimary")?: context.getColorCompat(R.color.textColorPrimary))
}

internal fun MaterialButton.setIconImage(image: Image) {
    when (image.type) {
        ImageType.NAMED -> {
            icon = context.getDrawableByName(image.url)
        }
        else -> {
            // The icon is set only when the bitmap arrives; on failure the button keeps whatever
            // icon it had.
            Picasso.get().load(image.url).into(object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    icon = BitmapDrawable(resources, bitmap)
                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }
            })
        }
    }
}
