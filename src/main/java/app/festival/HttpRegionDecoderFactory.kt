/*
 * Gives the image view a fresh HttpRegionDecoder with its own new OkHttpClient on each make call.
 */
package app.festival

import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory
import okhttp3.OkHttpClient

class HttpRegionDecoderFactory : DecoderFactory<HttpRegionDecoder> {
    override fun make(): HttpRegionDecoder {
        return HttpRegionDecoder(OkHttpClient())
    }
}
