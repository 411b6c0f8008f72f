/*
 * Holds the views for each completion row kind, looked up once by id when a holder is created. The
 * image holder also handles clicks: it reads the clicked view's tag and, if that tag is a
 * CompletionImage, passes the image's bitmap to the optional listener.
 */
package app.admission

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fm.radiocrazy.R

sealed class CompletionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    class HeaderViewHolder(val view: View) : CompletionViewHolder(view) {
        val statusImage: ImageView =
            view.findViewById(R.id.admission_completion_header_status_image)
        val message: TextView = view.findViewById(R.id.admission_completion_header_message)
        val status: TextView = view.findViewById(R.id.admission_completion_header_status)
        val alert: TextView = view.findViewById(R.id.admission_completion_header_alert)
    }

    class InfoViewHolder(val view: View) : CompletionViewHolder(view) {
        val title: TextView = view.findViewById(R.id.admission_completion_info_title)
        val detail: TextView = view.findViewById(R.id.admission_completion_info_detail)
    }

    /**
     * onClick runs only once this holder is set as a view's click listener and that view's tag
     * holds the item. This constructor does neither.
     */
    class ImageViewHolder(
        val view: View,
        val listener: ImageListener?
    ) : CompletionViewHolder(view), View.OnClickListener {
        val title: TextView = view.findViewById(R.id.admission_completion_image_title)
        val detail: TextView = view.findViewById(R.id.admission_completion_image_detail)
        val imageContainer: View =
            view.findViewById(R.id.admission_completion_image_image_container)
        val imageView: ImageView = view.findViewById(R.id.admission_completion_image_image_view)
        val date: TextView = view.findViewById(R.id.admission_completion_image_date)

        override fun onClick(v: View?) {
            // A null view, a missing tag or a tag of another type ends the click without calling
            // the listener.
            val item = when (val item = v?.tag) {
                is CompletionItem.CompletionImage -> item
                else -> null
            } ?: return
            listener?.onImageSelected(item.bitmap)
        }
    }
}
