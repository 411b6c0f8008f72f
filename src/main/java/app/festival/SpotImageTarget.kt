/*
 * Bridges a Picasso load into an Rx Observable. The target registers itself under its key in a
 * shared map when loading starts and removes itself on success or failure. It forwards one bitmap
 * then completion, or an error.
 */
package app.festival

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import io.reactivex.rxjava3.core.ObservableEmitter

/**
 * A Picasso [Target] that hands the loaded bitmap or the failure on to an Rx emitter.
 */
class SpotImageTarget(
    private val emitter: ObservableEmitter<Bitmap>,
    private val key: String
) : Target {

    override fun onBitmapLoaded(bitmap: Bitmap?, loadedFrom: Picasso.LoadedFrom?) {
        pending.remove(key)
        emitter.onNext(bitmap!!)
        emitter.onComplete()
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        pending.remove(key)
        if (e == null) {
            // Rx needs a non-null throwable, so a null failure becomes a generic exception.
            emitter.onError(Exception("Exception is null"))
            return
        }
        emitter.onError(e)
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        pending[key] = this
    }

    companion object {
        private val pending = HashMap<String, SpotImageTarget>()
    }
}
