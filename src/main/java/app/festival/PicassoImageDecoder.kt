/*
 * Loads a full bitmap synchronously through Picasso's get, in the 16-bit RGB_565 format and
 * skipping the memory cache. The request is tagged so it can be paused or cancelled together with
 * others sharing the tag.
 */
package app.festival

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class PicassoImageDecoder(private val tag: String, private val picasso: Picasso) : ImageDecoder {
    override fun decode(context: Context?, uri: Uri): Bitmap {
        return picasso.load(uri).tag(tag).config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE).get()
    }
}
