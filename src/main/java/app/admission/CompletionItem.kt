/*
 * Models the rows of the admission completion list: a header of messages, an info row with an ok
 * flag, and an image row with an optional capture time.
 */
package app.admission

import android.graphics.Bitmap
import java.util.Date

sealed class CompletionItem {
    data class CompletionHeader(val messages: List<String>) : CompletionItem() {
        override fun toString() = "Header(messages=$messages)"
    }
    data class CompletionInfo(
        val title: String?,
        val detail: String?,
        val ok: Boolean) : CompletionItem() {
        override fun toString() = "Info(title=$title, detail=$detail, ok=$ok)"
    }
    data class CompletionImage(
        val title: String?,
        val detail: String?,
        val bitmap: Bitmap,
        val takenAt: Date?) : CompletionItem() {
        /**
         * Prints the bitmap's own toString, not its pixels.
         */
        override fun toString() =
            "Image(title=$title, detail=$detail, bitmap=$bitmap, takenAt=$takenAt)"
    }
}
