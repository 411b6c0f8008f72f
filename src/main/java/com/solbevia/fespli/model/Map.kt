/*
 * Map settings whose zoom values are given for a reference width. toCameraPosition and getMinZoom
 * both turn them into device values through computeZoomLevel.
 */
package com.solbevia.fespli.model

import android.content.Context
import app.main.dpToPx
import app.main.getScreenWidthPx
import com.google.android.gms.maps.model.CameraPosition
import kotlinx.serialization.Serializable
import kotlin.math.log2
import kotlin.math.pow

@Serializable
data class Map(@JvmField val id: Int,
               val zoom: Float,
               val minZoom: Float,
               val maxZoom: Float,
               val bearing: Double,
               val location: Location,
               val walkingSpeed: Float
) {
    fun toCameraPosition(context: Context): CameraPosition {
        // Tilt is fixed at 0, and the bearing is narrowed to a Float.
        return CameraPosition(location.toLatLng(), computeZoomLevel(zoom, context).toFloat(), 0f, bearing.toFloat())
    }

    fun getMinZoom(context: Context): Float {
        return computeZoomLevel(minZoom, context).toFloat()
    }

    companion object {
        // Scales the zoom level by the screen width relative to a 375dp reference width.
        fun computeZoomLevel(zoom: Float, context: Context): Double {
            val scaleRatio = context.getScreenWidthPx() / context.dpToPx(375f)
            // Each zoom step doubles the scale, so this adds log2 of the width ratio. For example,
            // zoom 15 on a screen twice 375dp wide gives 16.
            return log2(2.0.pow(zoom.toDouble()) * scaleRatio)
        }
    }

}
