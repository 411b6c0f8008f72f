/*
 * Feeds a video carousel from an ArtistDetailItem.Videos list. Each bound row stores its
 * MusicVideo as the background view's tag and registers the VideoCarouselViewHolder as click
 * listener, whose onClick reads that tag back and forwards it to
 * ArtistDetailListener.onVideoClicked. Colors from the app store's state are bound once per
 * created row, not per bind.
 */
package app.artistdetail

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.action.AppState
import app.main.getDrawableByName
import app.ui.TextBinding
import app.ui.inflateBinding
import app.ui.setImage
import com.solbevia.fespli.model.Colors
import fm.radiocrazy.R
import fm.radiocrazy.databinding.ArtistDetailVideoItemBinding

internal open class VideoAdapter(
    private val items: ArtistDetailItem.Videos,
    private val clickListener: VideoCarouselViewHolder
) : RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {
    override fun getItemCount(): Int {
        return items.videos.size
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // Title, tag and thumbnail all come from the video at position; the no_image drawable is
        // shown as placeholder.
        val context = holder.image.context ?: return
        TextBinding.setText(holder.titleText, items.videos[position].title)
        holder.background.tag = items.videos[position]
        holder.background.setOnClickListener(clickListener)
        holder.image.setImage(
            image = items.videos[position].thumbnail,
            placeholder = context.getDrawableByName("no_image")
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val binding = parent.run {
            inflateBinding(
                R.layout.artist_detail_video_item,
                attachToParent = false
            ) as ArtistDetailVideoItemBinding
        }

        // Null when findStore() finds no store; the binding then receives null colors.
        val colors: Colors? = (parent.context.findStore()?.state as AppState?)?.colors
        binding.colors = colors
        // Applies the colors now, before RecyclerView first shows the row.
        binding.executePendingBindings()
        return VideoViewHolder(binding.root)
    }

    class VideoViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val titleText: TextView = root.findViewById(R.id.artist_detail_video_item_title)
        val background: View = root.findViewById(R.id.artist_detail_video_item_background)
        val image: ImageView = root.findViewById(R.id.artist_detail_video_item_image)
    }
}
