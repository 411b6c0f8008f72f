/*
 * Describes an image that is either a bundled drawable looked up by name or a remote url, and
 * turns it into a size or a bitmap. load fills in a missing width and height for a named image
 * from its drawable's intrinsic size, changing this instance in place. loadBitmap then yields the
 * pixels on the io scheduler, drawing a named drawable onto a new bitmap or fetching any other
 * image through Picasso. In a Parcel the image travels as its JSON through parcelJson and comes
 * back through CREATOR.
 */
package com.solbevia.fespli.model

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.util.Size
import android.graphics.Canvas
import app.main.getDrawableByName
import com.solbevia.fespli.api.ImageAttribute
import com.squareup.picasso.Picasso
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Optional
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

/**
 * A NAMED image is a bundled drawable whose name is [uri]; WEB and FULL images are loaded from
 * the url. Width and height stay null until known.
 */
@Serializable
data class Image(
    val type: ImageType,
    val uri: String,
    var width: Int? = null,
    var height: Int? = null
) : Parcelable {
    /**
     * An image built from an API attribute is always WEB and keeps whatever width and height the
     * attribute gives, including nulls.
     */
    constructor(attribute: ImageAttribute) : this(ImageType.WEB, attribute.url, attribute.width, attribute.height)

    val url: String get() = uri
    val name: String get() = uri
    /**
     * A missing dimension becomes 0, so an image of unknown size reads as 0 x 0 instead of
     * failing.
     */
    val size: Size get() = Size(width ?: 0, height ?: 0)

    fun size(): Size = size

    /** A named image takes its width and height from the bundled drawable. */
    fun load(context: Context): Image {
        // Once width is set, later calls skip the drawable lookup; a drawable that cannot be found
        // leaves both sizes null, so the next call tries again.
        if (type == ImageType.NAMED && width == null) {
            context.getDrawableByName(uri)?.let {
                width = it.intrinsicWidth
                height = it.intrinsicHeight
            }
        }
        return this
    }

    fun prepare(context: Context) = load(context)

    /**
     * Nothing runs until subscription. Optional carries the null from a missing drawable, because
     * RxJava cannot emit null. A drawable without an intrinsic size reports -1, so each side is
     * clamped to at least 1 before createBitmap.
     */
    fun loadBitmap(context: Context): Observable<Optional<Bitmap>> = Observable.fromCallable {
        Optional.ofNullable(
            if (type == ImageType.NAMED) context.getDrawableByName(uri)?.let { d ->
                Bitmap.createBitmap(maxOf(d.intrinsicWidth, 1), maxOf(d.intrinsicHeight, 1), Bitmap.Config.ARGB_8888)
                    .also { d.setBounds(0, 0, it.width, it.height); d.draw(Canvas(it)) }
            }
            else Picasso.get().load(uri).get()
        )
    }.subscribeOn(Schedulers.io())

    override fun describeContents() = 0
    /**
     * Only the JSON string is written, and CREATOR decodes that same string, so every field must
     * stay serializable.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(parcelJson.encodeToString(this))

    companion object {
        @JvmField val CREATOR = jsonCreator<Image>()
    }
}
