package app.parcel

import com.google.android.gms.maps.model.BitmapDescriptor

/** A spot's rendered marker (SpotImageMapper): the marker icon and the spot it belongs to. */
class SpotImageData {
    @JvmField var colorInt: Int = 0
    @JvmField var spotId: Int = 0
    @JvmField var key: Int = 0
    @JvmField var bitmapDescriptor: BitmapDescriptor? = null
}
