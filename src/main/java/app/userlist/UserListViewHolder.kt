/*
 * Binds a user list row from a profile and sends taps on the whole row to the listener, together
 * with that row's item.
 */
package app.userlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.getNamedImage
import app.ui.setImage
import com.solbevia.fespli.model.UserProfile
import fm.radiocrazy.R

/**
 * View holders of the user list.
 */
sealed class UserListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    class UserListItemViewHolder(root: View, val listener: UserListItemListener?) : UserListViewHolder(root) {
        val image: ImageView = root.findViewById(R.id.user_list_user_profile_image)
        val name: TextView = root.findViewById(R.id.user_list_user_profile_name)
        val status: TextView = root.findViewById(R.id.user_list_user_profile_status)

        /**
         * Each bind sets a new click listener that captures this item, so a recycled row reports
         * the item it shows now. A profile without an image gets the named no_user_image instead.
         */
        fun bind(item: UserListItem, profile: UserProfile) {
            image.setImage(profile.image ?: itemView.context.getNamedImage("no_user_image"))
            name.text = profile.displayName
            status.text = profile.statusText
            itemView.setOnClickListener { listener?.onItemClick(item) }
        }
    }
}
