/*
 * Receives the bitmap of an image row the user clicked.
 */
package app.admission

import android.graphics.Bitmap

interface ImageListener {
    fun onImageSelected(bitmap: Bitmap)
}
