/*
 * Holds the views of each user detail row type and turns taps into UserDetailListener calls, doing
 * nothing when the listener is null. Each holder finds its views by id once, when it is built, and
 * ArtistHeaderHolder only exposes its title. The clickable holders implement View.OnClickListener
 * and act only on taps routed to them. They choose the call by the tapped view's identity, or by
 * its tag for artist rows. An artist row's tapped view must carry its LineupItem as tag, or the
 * tap is ignored.
 */
package app.userdetail

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.festival.LineupItem
import fm.radiocrazy.R

/**
 * View holders of the user detail rows; each forwards its taps to the listener.
 */
sealed class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    class HeaderHolder(root: View, val listener: UserDetailListener?) : ItemViewHolder(root), View.OnClickListener {
        val thumbnail: ImageView = root.findViewById(R.id.user_detail_header_thumbnail)
        val name: TextView = root.findViewById(R.id.user_detail_header_name)
        val introduction: TextView = root.findViewById(R.id.user_detail_header_introduction)
        val blockButton: View = root.findViewById(R.id.user_detail_header_block_button)
        val messageButton: View = root.findViewById(R.id.user_detail_header_message_button)
        val reportButton: View = root.findViewById(R.id.user_detail_header_report_button)

        /**
         * Compares the tapped view by identity with the three buttons, so a tap on any other view
         * makes no call.
         */
        override fun onClick(v: View?) {
            when (v) {
                blockButton -> listener?.onBlockUser()
                messageButton -> listener?.onMessageUser()
                reportButton -> listener?.onReportUser()
            }
        }
    }

    class EditButtonHolder(root: View, val listener: UserDetailListener?) : ItemViewHolder(root), View.OnClickListener {
        val button: Button = root.findViewById(R.id.user_detail_edit_button_button)

        /**
         * Any view routed here opens the edit dialog; which view was tapped is not checked.
         */
        override fun onClick(v: View?) {
            listener?.openEditDialog()
        }
    }

    class ArtistHeaderHolder(root: View) : ItemViewHolder(root) {
        val title: TextView = root.findViewById(R.id.user_detail_artist_header_title)
    }

    class ArtistHolder(root: View, val listener: UserDetailListener?) : ItemViewHolder(root), View.OnClickListener {
        val container: View = root.findViewById(R.id.user_detail_artist_container)
        val name: TextView = root.findViewById(R.id.user_detail_artist_name)
        val stage: TextView = root.findViewById(R.id.user_detail_artist_stage)
        val time: TextView = root.findViewById(R.id.user_detail_artist_time)
        val tags: ViewGroup = root.findViewById(R.id.user_detail_artist_tags)
        val moreIndicator: View = root.findViewById(R.id.user_detail_artist_more_indicator)
        val likeButton: View = root.findViewById(R.id.user_detail_artist_like_button)
        val image: ImageView = root.findViewById(R.id.user_detail_artist_image)

        /**
         * The artist comes from the tapped view's tag, so a view without a LineupItem tag is
         * ignored. The like button sends onArtistEvent, and any other tagged view sends
         * onArtistClick.
         */
        override fun onClick(v: View?) {
            val artist = v?.tag as? LineupItem ?: return
            if (v == likeButton) listener?.onArtistEvent(artist) else listener?.onArtistClick(artist)
        }
    }
}
