package app.useredit

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import app.parcel.loadBitmap

/**
 * The picked avatar: shown in the image row, and saving becomes possible.
 */
class ImagePickerCallback(private val context: Context, private val fragment: UserEditFragment) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        val bitmap = context.loadBitmap(result) ?: return
        fragment.avatarBitmap = bitmap
        fragment.refreshItems()
        fragment.rightButton.isEnabled = true
    }
}
