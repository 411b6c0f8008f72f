/*
 * Builds whole-image decoders backed by Picasso, handing each one the same tag and Picasso
 * instance so their loads can be grouped by that tag.
 */
package app.festival

import com.davemorrissey.labs.subscaleview.decoder.DecoderFactory
import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder
import com.squareup.picasso.Picasso

class PicassoDecoderFactory(private val tag: String, private val picasso: Picasso) :
    DecoderFactory<ImageDecoder> {
    override fun make(): ImageDecoder {
        return PicassoImageDecoder(tag, picasso)
    }
}
