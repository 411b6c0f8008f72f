/*
 * Shows the thumbnails and titles of a HomeItem.MediaItems list, capped at maxCount rows, and
 * forwards taps to a HomeListener. Each row's background view carries its position as a tag, which
 * the shared onClick reads back.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.setImage
import com.solbevia.fespli.model.HomeItem
import fm.radiocrazy.R
import kotlin.math.min

open class MediaAdapter(
    private val mediaItems: HomeItem.MediaItems,
    private val maxCount: Int,
    private val listener: HomeListener
) : RecyclerView.Adapter<MediaAdapter.MediaViewHolder>(), View.OnClickListener {

    /**
     * Caps the list length: 10 media items with maxCount 4 give 4 rows, so bound positions stay
     * inside data.
     */
    override fun getItemCount(): Int = min(mediaItems.data.size, maxCount)

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val data = mediaItems.data[position]
        holder.apply {
            backgroundView.tag = position
            titleView.text = data.title
            imageView.setImage(data.thumbnail)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.home_media_item, parent, false)
            .let { MediaViewHolder(it) }
            .apply { backgroundView.setOnClickListener(this@MediaAdapter) }

    override fun onClick(v: View?) {
        // Clicks with no Int tag are ignored. The tag lives on backgroundView rather than itemView
        // because only that view gets the listener.
        listener.onMediaClick(mediaItems.data[v?.tag as? Int ?: return])
    }

    class MediaViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val imageView: ImageView = v.findViewById(R.id.home_media_item_image)
        val titleView: TextView = v.findViewById(R.id.home_media_item_title)
        val backgroundView: View = v.findViewById(R.id.home_media_item_background)
    }

}
