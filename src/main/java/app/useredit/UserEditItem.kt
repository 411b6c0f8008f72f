/*
 * Row types for the user edit list: an image, a keyed text field, a social identity, an empty
 * placeholder or a divider.
 */
package app.useredit

import android.graphics.Bitmap
import com.solbevia.fespli.model.Identity
import com.solbevia.fespli.model.Image

sealed class UserEditItem {
    data class Img(val img: Image?, val bitmap: Bitmap?) : UserEditItem()
    data class Text(val key: String, val value: String?) : UserEditItem()
    data class SocialItem(val key: String, val identity: Identity?) : UserEditItem()
    object EmptyItem : UserEditItem()
    object DividerItem : UserEditItem()
}
