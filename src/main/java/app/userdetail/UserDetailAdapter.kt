/*
 * Turns a list of UserDetailRow values into RecyclerView rows of four kinds: a profile header, an
 * edit button, a title above the artists, and one row per artist. getItemViewType maps each row
 * class to an ItemKind number. onCreateViewHolder maps that number back to inflate the matching
 * data-binding layout with the app's colors. onBindViewHolder then fills the holder from the row
 * at the same position. The items list is read on every call and not copied here, so its owner may
 * change it in place as long as a notify call follows, and each holder receives the optional
 * listener for its clicks.
 */
package app.userdetail

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.solbevia.fespli.view.TagView
import databinding.UserDetailArtistBinding
import databinding.UserDetailArtistHeaderBinding
import databinding.UserDetailEditButtonBinding
import databinding.UserDetailHeaderBinding
import fm.radiocrazy.R
import app.main.getAppState
import app.main.dpToPx
import app.main.getDrawableByName
import app.main.getNamedImage
import app.main.getStringByName
import app.main.setGone
import app.main.setInvisible
import app.main.setVisible
import app.ui.inflateBinding as inflate
import app.ui.setImage
import app.ui.TextBinding

class UserDetailAdapter(
    val items: List<UserDetailRow>,
    val listener: UserDetailListener? = null) : RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * Each viewType must be unique, because onCreateViewHolder finds the kind by comparing this
     * number.
     */
    enum class ItemKind(val viewType: Int) {
        HEADER(0),
        EDIT_BUTTON(1),
        ARTIST_HEADER(2),
        ARTIST(3),
    }

    override fun getItemCount() = items.size

    /**
     * The type is chosen by the row's class alone, so rows of the same class share one holder type
     * and can recycle each other's views.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is UserDetailRow.Header -> ItemKind.HEADER.viewType
        is UserDetailRow.EditButton -> ItemKind.EDIT_BUTTON.viewType
        is UserDetailRow.ArtistHeader -> ItemKind.ARTIST_HEADER.viewType
        is UserDetailRow.Artist -> ItemKind.ARTIST.viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val store = parent.context.getAppState()
        // Only numbers returned by getItemViewType reach here, so first finds a match; an unknown
        // number would throw NoSuchElementException.
        val kind = ItemKind.values().first { it.viewType == viewType }
        // Null when the context has no app state; the layouts then receive null colors.
        val colors = store?.state?.colors
        return when (kind) {
            ItemKind.HEADER -> {
                val binding = parent.inflate<UserDetailHeaderBinding>(R.layout.user_detail_header)
                binding.colors = colors
                ItemViewHolder.HeaderHolder(binding.root, listener)
            }
            ItemKind.EDIT_BUTTON -> {
                val binding = parent.inflate<UserDetailEditButtonBinding>(R.layout.user_detail_edit_button)
                binding.colors = colors
                ItemViewHolder.EditButtonHolder(binding.root, listener)
            }
            ItemKind.ARTIST_HEADER -> {
                val binding = parent.inflate<UserDetailArtistHeaderBinding>(R.layout.user_detail_artist_header)
                binding.colors = colors
                // Evaluates the bindings at once, so the colors are in place before the first bind
                // instead of on the next frame.
                binding.executePendingBindings()
                ItemViewHolder.ArtistHeaderHolder(binding.root)
            }
            ItemKind.ARTIST -> {
                val binding = parent.inflate<UserDetailArtistBinding>(R.layout.user_detail_artist)
                binding.colors = colors
                binding.executePendingBindings()
                ItemViewHolder.ArtistHolder(binding.root, listener)
            }
        }
    }

    /**
     * Payloads are ignored, so every partial update, such as the fragment's per-row
     * notifyItemChanged, leads to a full rebind of that row.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Each branch binds only when the holder class matches the row class; on a mismatch the
        // holder keeps its old content.
        when (val item = items[position]) {
            is UserDetailRow.Header -> {
                if (holder is ItemViewHolder.HeaderHolder) {
                    val context = holder.view.context
                    val profile = item.profile
                    // Falls back to a named placeholder image and to the guest text when the
                    // profile has no image or display name.
                    holder.thumbnail.setImage(profile.image ?: context.getNamedImage("no_user_image"))
                    TextBinding.setText(holder.name, profile.displayName ?: context.getStringByName("guest"))
                    TextBinding.setText(holder.introduction, profile.statusText)
                    // Each identity button is only shown when the profile has that identity
                    holder.blockButton.setOnClickListener(holder)
                    if (profile.findFacebookIdentity() == null) {
                        holder.blockButton.setGone()
                    } else {
                        holder.blockButton.setVisible()
                    }
                    holder.messageButton.setOnClickListener(holder)
                    if (profile.findTwitterIdentity() == null) {
                        holder.messageButton.setGone()
                    } else {
                        holder.messageButton.setVisible()
                    }
                    holder.reportButton.setOnClickListener(holder)
                    if (profile.findSpotifyIdentity() == null) {
                        holder.reportButton.setGone()
                    } else {
                        holder.reportButton.setVisible()
                    }
                }
            }
            is UserDetailRow.EditButton -> {
                if (holder is ItemViewHolder.EditButtonHolder) {
                    holder.button.text = holder.view.context.getStringByName("user_detail_edit")
                    holder.button.setOnClickListener(holder)
                }
            }
            is UserDetailRow.ArtistHeader -> {
                if (holder is ItemViewHolder.ArtistHeaderHolder) {
                    holder.title.text = holder.view.context.getStringByName("user_detail_artists")
                }
            }
            is UserDetailRow.Artist -> if (holder is ItemViewHolder.ArtistHolder) {
                val artist = item.item
                val context = holder.view.context
                // The artist is stored as the tag of the container here and of the like button
                // below on every bind, so a recycled view carries this row's artist and not the
                // previous one.
                holder.container.tag = artist
                holder.container.setOnClickListener(holder)
                TextBinding.setText(holder.name, artist.name)
                // Only the first timetable slot is shown; an artist with no slots gets null stage
                // and time text.
                val timetable = artist.timetableItems.firstOrNull()
                TextBinding.setText(holder.stage, timetable?.stageName)
                TextBinding.setText(holder.time, timetable?.time)
                // A recycled row still holds the tag chips of its previous artist, so they are
                // cleared first; without this, chips would pile up on each rebind.
                holder.tags.removeAllViews()
                artist.tags?.forEach { tag ->
                    val view = TagView(context)
                    val (textColor, backgroundColor) = tag.resolveColor(context)
                    view.bind(tag.name, textColor, backgroundColor)
                    val params = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT)
                    // A 2dp margin at the start, top and bottom spaces the chips; dpToPx gives a
                    // float that is truncated to whole pixels.
                    params.marginStart = context.dpToPx(2f).toInt()
                    params.topMargin = context.dpToPx(2f).toInt()
                    params.bottomMargin = context.dpToPx(2f).toInt()
                    view.layoutParams = params
                    holder.tags.addView(view)
                }
                // For example, an artist with three slots shows the indicator, while one with a
                // single slot hides it.
                if (artist.timetableItems.size > 1) {
                    holder.moreIndicator.setVisible()
                } else {
                    holder.moreIndicator.setInvisible()
                }
                // The drawable follows hasLikedSlot, which is why the fragment rebinds every
                // artist row when likes change.
                if (artist.hasLikedSlot()) {
                    holder.likeButton.background = context.getDrawableByName("like_lineup_single_active")
                } else {
                    holder.likeButton.background = context.getDrawableByName("like_lineup_single_inactive")
                }
                holder.likeButton.tag = artist
                holder.likeButton.setOnClickListener(holder)
                // An artist with no timetable slots gets no visible like button, though it still
                // receives the tag and listener set above.
                if (artist.timetableItems.isEmpty()) {
                    holder.likeButton.setInvisible()
                } else {
                    holder.likeButton.setVisible()
                }
                holder.image.scaleType = ImageView.ScaleType.FIT_CENTER
                holder.image.setImage(
                        artist.thumbnail,
                        context.getDrawableByName("no_image"),
                        ImageView.ScaleType.FIT_CENTER,
                        ImageView.ScaleType.CENTER_CROP,
                        false)
            }
        }
    }
}
