/*
 * Shows a list of completion items in a RecyclerView with three row kinds: a header, a text info
 * row and an image row. getItemViewType maps each item's class to a ViewType code.
 * onCreateViewHolder turns that code back into a ViewType and inflates the matching data-bound
 * layout with the app's colors. onBindViewHolder then fills the holder from the item at that
 * position. The list is kept by reference, not copied, so a caller that changes it must notify the
 * adapter itself.
 */
package app.admission

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.AdmissionCompletionHeaderBinding
import bindings.AdmissionCompletionImageBinding
import bindings.AdmissionCompletionInfoBinding
import app.main.getColorByName
import app.main.getAppState
import app.main.getColorCompat
import app.main.getNamedImage
import app.main.getStringByName
import app.parcel.AppHelpers
import app.ui.TextBinding
import app.ui.inflateBinding
import app.ui.setImage
import fm.radiocrazy.R

open class AdmissionAdapter(
    private val items: List<CompletionItem>,
    val listener: ImageListener?,
) : RecyclerView.Adapter<CompletionViewHolder>() {

    enum class ViewType(val code: Int) {
        HEADER(0), INFO(1), IMAGE(2);

        companion object {
            /**
             * Reverses the code lookup; a code that matches none of the three constants makes
             * first throw NoSuchElementException.
             */
            fun fromCode(code: Int): ViewType = values().first { it.code == code }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
    
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // The when has no else branch, so it must cover every CompletionItem subtype; a new
        // subtype needs a new ViewType here.
        return when (item) {
            is CompletionItem.CompletionHeader -> ViewType.HEADER.code
            is CompletionItem.CompletionInfo -> ViewType.INFO.code
            is CompletionItem.CompletionImage -> ViewType.IMAGE.code
        }
    }

    override fun onBindViewHolder(holder: CompletionViewHolder, position: Int) {
        val item = items[position]

        // Both the holder and the item are type-checked, and if their kinds disagree the row is
        // left unbound.
        if (holder is CompletionViewHolder.HeaderViewHolder) {
            if (item is CompletionItem.CompletionHeader) {
                val ctx = holder.view.context
                // The image, message and status text are fixed ok resources in this branch; only
                // the alert text comes from the item.
                holder.statusImage.setImage(ctx.getNamedImage("admission_ok"))
                TextBinding.setTextOrGone(holder.message, ctx.getStringByName("admission_status_ok_message"))
                TextBinding.setTextOrGone(holder.status, ctx.getStringByName("admission_status_ok"))
                // Messages are separated by a blank line, so two messages a and b give a, an empty
                // line, then b.
                TextBinding.setTextOrGone(holder.alert, item.messages.joinToString("\n\n"))
            }
        } else if (holder is CompletionViewHolder.InfoViewHolder) {
            if (item is CompletionItem.CompletionInfo) {
                holder.title.text = item.title
                holder.detail.text = item.detail
                // A named theme color is tried first, and the compiled resource is used when that
                // lookup returns null. Rows marked ok get the secondary text color and all others
                // get the alert color.
                if (item.ok) {
                    val color = holder.view.context.getColorByName("textColorSecondary")
                        ?: holder.view.context.getColorCompat(R.color.textColorSecondary)
                    holder.detail.setTextColor(color)
                } else {
                    val color = holder.view.context.getColorByName("colorAlert")
                        ?: holder.view.context.getColorCompat(R.color.colorAlert)
                    holder.detail.setTextColor(color)
                }
            }
        } else if (holder is CompletionViewHolder.ImageViewHolder) {
            if (item is CompletionItem.CompletionImage) {
                holder.title.text = item.title
                holder.detail.text = item.detail
                holder.imageView.setImageBitmap(item.bitmap)
                val imageTakenAt = item.takenAt
                // A null takenAt gives null date text without calling the formatter.
                val dateText = imageTakenAt?.let { AppHelpers.formatImageTakenAt(it, holder.view.context) }
                TextBinding.setTextOrGone(holder.date, dateText)
                // The bound item is kept in the container's tag and the holder itself is the click
                // listener; the holder received the adapter's listener in onCreateViewHolder.
                holder.imageContainer.tag = item
                holder.imageContainer.setOnClickListener(holder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompletionViewHolder {
        val store = parent.context.getAppState()
        val vt = ViewType.fromCode(viewType)
        // Colors are null when no app state is found; each binding still receives them, and
        // executePendingBindings applies them before the holder is built.
        val colors = store?.state?.colors
        return when (vt) {
            ViewType.HEADER -> {
                val binding = parent.inflateBinding<AdmissionCompletionHeaderBinding>(R.layout.admission_completion_header)
                binding.setColors(colors)
                binding.executePendingBindings()
                CompletionViewHolder.HeaderViewHolder(binding.root)
            }
            ViewType.INFO -> {
                val binding = parent.inflateBinding<AdmissionCompletionInfoBinding>(R.layout.admission_completion_info)
                binding.setColors(colors)
                binding.executePendingBindings()
                CompletionViewHolder.InfoViewHolder(binding.root)
            }
            ViewType.IMAGE -> {
                val binding = parent.inflateBinding<AdmissionCompletionImageBinding>(R.layout.admission_completion_image)
                binding.setColors(colors)
                binding.executePendingBindings()
                CompletionViewHolder.ImageViewHolder(binding.root, listener)
            }
        }
    }
}
