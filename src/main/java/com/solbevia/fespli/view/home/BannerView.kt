/*
 * Clips everything the frame draws to a rectangle whose corners are rounded one by one: init
 * stacks a full-width ImageView and a clickable View over it, and dispatchDraw builds the clip
 * from the stored radius and corner list before drawing the children. setCornerRadius and
 * setRoundCorners only store their value and invalidate, so the next draw uses them; a corner
 * rounds only when it is listed and the radius is above zero.
 */
package com.solbevia.fespli.view.home

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.solbevia.fespli.view.RoundCorner

/**
 * A banner image with rounded corners and a tappable view over it ([backgroundView]).
 */
class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, style: Int = 0) : FrameLayout(context, attrs, style) {
    private val imageView = ImageView(context)
    val backgroundView: View = View(context)
    private var cornerRadius = 0f
    private var roundCorners: Array<RoundCorner> = emptyArray()
    private val clipPath = Path()

    init {
        addView(imageView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Added after the image, so it is drawn above it and gets touches first.
        addView(backgroundView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        backgroundView.isClickable = true
    }

    fun getImageView(): ImageView = imageView

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidate()
    }

    fun setRoundCorners(corners: Array<RoundCorner>) {
        roundCorners = corners
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // A listed corner gets cornerRadius, any other corner gets 0; listing a corner twice
        // changes nothing.
        fun r(corner: RoundCorner) = if (corner in roundCorners) cornerRadius else 0f
        // Eight values, an x and a y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left; radius 16 with only the two top corners listed gives
        // [16,16,16,16,0,0,0,0].
        val radii = floatArrayOf(
            r(RoundCorner.TOP_LEFT), r(RoundCorner.TOP_LEFT), r(RoundCorner.TOP_RIGHT), r(RoundCorner.TOP_RIGHT),
            r(RoundCorner.BOTTOM_RIGHT), r(RoundCorner.BOTTOM_RIGHT), r(RoundCorner.BOTTOM_LEFT), r(RoundCorner.BOTTOM_LEFT)
        )
        // The same Path is reused on every draw, so it must be emptied before the new rectangle is
        // added.
        clipPath.reset()
        clipPath.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radii, Path.Direction.CW)
        // Saving and restoring limits the clip to the children's drawing.
        val saved = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saved)
    }
}
