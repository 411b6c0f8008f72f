/*
 * Lets a subsampling image view decode tiles of a remote image. init downloads the image over HTTP
 * once and builds a region decoder from the stream. decodeRegion then cuts tiles from that shared
 * decoder under a lock, and recycle releases it. init must run before decodeRegion, which relies
 * on the decoder being set.
 */
package app.festival

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A [com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder] base on [BitmapRegionDecoder] for reading Uri from [OkHttpClient].
 */
class HttpRegionDecoder(private var client: OkHttpClient) : ImageRegionDecoder {
    private var decoder: BitmapRegionDecoder? = null
    private val lock = Any()

    override fun init(context: Context?, uri: Uri): Point {
        // Blocking call that runs on the caller's thread; the response is closed once the decoder
        // has been built from its stream.
        val response = client.newCall(Request.Builder().url(uri.toString()).build()).execute()
        response.use {
            val stream = response.body()!!.byteStream()
            // API 31 and newer use the overload without the shareable flag.
            decoder = if (Build.VERSION.SDK_INT >= 31) {
                BitmapRegionDecoder.newInstance(stream)
            } else {
                BitmapRegionDecoder.newInstance(stream, false)
            }
        }
        return Point(decoder?.width ?: 0, decoder?.height ?: 0)
    }

    override fun decodeRegion(rect: Rect, inSampleSize: Int): Bitmap {
        synchronized(lock) {
            val options = BitmapFactory.Options()
            options.inSampleSize = inSampleSize
            options.inPreferredConfig = Bitmap.Config.RGB_565
            return decoder!!.decodeRegion(rect, options)
        }
    }

    override fun isReady(): Boolean {
        return this.decoder != null && !decoder!!.isRecycled
    }

    override fun recycle() {
        decoder?.recycle()
    }
}
