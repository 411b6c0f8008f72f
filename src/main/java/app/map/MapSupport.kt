package app.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import app.parcel.SpotImageData
import app.ui.TextBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.Location
import com.solbevia.fespli.model.Spot
import com.solbevia.fespli.model.Tenant

// The names the map screens use for members that Spot, Tenant and TextBinding have under other
// names, and the marker step of MapFragment's render.

/** The spot's picture in lists (Spot.thumbnail). */
val Spot.image: Image? get() = thumbnail

/** The spot's colour name (Spot.colorName); part of a marker rendering's key. */
val Spot.color: String get() = colorName

/** Area name and walking time from [location] at [distance] metres a minute (Spot.formatWalkingTime). */
fun Spot.subtitle(location: Location?, distance: Float?, context: Context): String =
    formatWalkingTime(location, distance, context)

/** The marker frame, decoded once (kept in Spot.defaultIcon). */
var Spot.Companion.frameBitmap: Bitmap?
    get() = defaultIcon
    set(value) { defaultIcon = value }

/** The tinted marker body, decoded once (kept in Spot.defaultThumbnail). */
var Spot.Companion.contentBitmap: Bitmap?
    get() = defaultThumbnail
    set(value) { defaultThumbnail = value }

/** Loaded spot icons by icon name (Spot.iconCache, which SpotBitmapRenderer fills). */
val Spot.Companion.imageCache: HashMap<String, Bitmap> get() = iconCache

/** Whether the map may show and follow the user's location (Tenant.useGps). */
val Tenant.locationEnabled: Boolean get() = useGps

fun Context.findDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/** The text layout parameters of [view], to set again once its new text has been laid out. */
fun TextBinding.getTextMetrics(view: TextView): PrecomputedTextCompat.Params = TextViewCompat.getTextMetricsParams(view)

fun TextBinding.applyTextMetrics(view: TextView, metrics: PrecomputedTextCompat.Params) =
    TextViewCompat.setTextMetricsParams(view, metrics)

/** True when the sheet is hidden. */
fun TextBinding.isSheetHidden(behavior: BottomSheetBehavior<*>): Boolean =
    behavior.state == BottomSheetBehavior.STATE_HIDDEN

/** Shows the sheet collapsed at [peekHeight] px. */
fun TextBinding.showSheet(behavior: BottomSheetBehavior<*>, peekHeight: Int) {
    behavior.setPeekHeight(peekHeight, true)
    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
}

/**
 * Places one marker for each rendered spot, its icon the rendered bitmap with the pin's tip on
 * the spot, and records it in [MapFragment.markers] and [MapFragment.markerSpots] so that a tap
 * finds its spot.
 */
fun MapFragment.addSpotMarkers(map: GoogleMap, renderedSpots: List<Pair<Spot, SpotImageData>>) {
    renderedSpots.forEach { (spot, imageData) ->
        val options = MarkerOptions()
            .position(spot.location.toLatLng())
            .anchor(0.5f, 1f)
            .title(spot.name)
        imageData.bitmapDescriptor?.let { options.icon(it) }
        val marker = map.addMarker(options) ?: return@forEach
        markers.add(marker)
        markerSpots[marker] = spot
    }
}
