/*
 * Shows a list of notifications as rows with an elapsed-time date, a title, an optional body and
 * an optional web image, and reports taps on a row. onCreateViewHolder makes the adapter itself
 * the click listener of every row. onBindViewHolder stores the row's position in the row's view
 * tag. onClick reads that tag back to find the notification and passes it to the
 * NotificationItemListener. The adapter only reads the notifications list, so whoever owns that
 * list must tell the adapter when it changes.
 */
package notifications

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bindings.NotificationListItemBinding
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.ImageType
import com.solbevia.fespli.model.Notification
import app.ui.inflateBinding
import app.ui.setImage
import fm.radiocrazy.R
import app.parcel.formatElapsedTime
import app.admission.AdapterContext

open class NotificationAdapter(val notifications: List<Notification>,
                               val listener: NotificationItemListener) : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>(), View.OnClickListener {

    override fun getItemCount(): Int = notifications.size

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // Holders are reused for other positions, so the tag is rewritten on every bind; onClick
        // relies on it to find the tapped notification.
        holder.itemView.tag = position

        val notification = notifications[position]
        notification.let {
            val localizedContext = holder.imageView.context
            with(holder.dateView) {
                text = it.date.formatElapsedTime(localizedContext)
            }
            with(holder.titleView) {
                text = it.title
            }
            // Visibility is set in both branches because a reused holder may have been hidden by
            // an earlier bind with no body.
            if (it.body == null) {
                holder.bodyView.visibility = View.GONE
            } else {
                holder.bodyView.visibility = View.VISIBLE
                it.body.let {
                    holder.bodyView.text = it
                }
            }
            // As with the body, a row with no image URL hides the image view, and one with a URL
            // shows it again. This matters when the holder was hidden by an earlier bind.
            if (it.imageUrl == null) {
                holder.imageView.visibility = View.GONE
            } else {
                holder.imageView.visibility = View.VISIBLE
                it.imageUrl.let {
                    holder.imageView.setImage(Image(ImageType.WEB, it))
                }
            }
        }
    }

    override fun onClick(view: View?) {
        // A null view, or a tag that is not an Int, ends the click without calling the listener.
        val position = view?.tag as? Int ?: return
        listener.onNotificationClick(notifications[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        // The store may be null, in which case the binding gets null colors.
        val store = AdapterContext.getStore(parent)

        val binding: NotificationListItemBinding = parent.inflateBinding(R.layout.notification_list_item)
        binding.colors = store?.state?.colors
        // Applies the colors to the inflated views at once, before the holder is returned.
        binding.executePendingBindings()

        with(NotificationViewHolder(binding.root)) {
            // All rows share this one listener and are told apart only by the position in their
            // tag.
            this.itemView.setOnClickListener(this@NotificationAdapter)
            return this
        }
    }

    /**
     * Finds the four child views once per holder, so binding does not search the view tree again.
     */
    class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dateView: TextView = itemView.findViewById(R.id.notification_list_item_date)
        val titleView: TextView = itemView.findViewById(R.id.notification_list_item_title)
        val imageView: ImageView = itemView.findViewById(R.id.notification_list_item_image)
        val bodyView: TextView = itemView.findViewById(R.id.notification_list_item_body)
    }
}
