/*
 * Builds the spot detail's rows in code: a horizontal, snapping RecyclerView of pictures and a
 * padded TextView for the description. getItemViewType picks the row kind from the item's class,
 * and onCreateViewHolder builds the matching view. onBindViewHolder gives the picture row a new
 * ImageAdapter on every bind and sets the text row's text. The inner ImageAdapter uses one click
 * listener for all its pictures and finds the tapped picture through the view's tag.
 */
package com.solbevia.fespli.map

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.setImage
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.UrlLinkMovementMethod
import com.solbevia.fespli.model.Image

/**
 * Rows of the spot detail: a swipeable row of the spot's pictures (a tap opens the picture through
 * [imageListener]) and the description, whose HTML links go to [textHandler].
 */
class SpotDetailAdapter(
    private val items: List<SpotDetailItem>,
    private val textHandler: ClickableTextHandler,
    private val imageListener: SpotImageListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onCreateViewHolder builds the picture row only for VIEW_TYPE_IMAGES and a text row for any
     * other value.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is SpotDetailItem.Images -> VIEW_TYPE_IMAGES
        is SpotDetailItem.Description -> VIEW_TYPE_DESCRIPTION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        return if (viewType == VIEW_TYPE_IMAGES) {
            val pager = RecyclerView(context).apply {
                // The row's height is IMAGE_HEIGHT_DP in pixels. At density 2.0, 200 dp gives 400
                // px.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (IMAGE_HEIGHT_DP * density).toInt())
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }
            // Each swipe settles on a single picture and does not stop between two.
            PagerSnapHelper().attachToRecyclerView(pager)
            ImagesViewHolder(pager)
        } else {
            // 16 dp in pixels. At density 3.0 this is 48 px on each side.
            val padding = (16 * density).toInt()
            val text = TextView(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(padding, padding, padding, padding)
                textSize = 14f
            }
            DescriptionViewHolder(text)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class is taken to match the item's class, because getItemViewType and
        // onCreateViewHolder key both on the same item.
        when (val item = items[position]) {
            is SpotDetailItem.Images -> (holder as ImagesViewHolder).pager.adapter = ImageAdapter(item.images)
            is SpotDetailItem.Description -> {
                val text = (holder as DescriptionViewHolder).text
                // While the listener has no LinkHandler (null), the raw description is shown
                // without links.
                text.text = imageListener.getSpotImages()?.linkify(item.description) ?: item.description
                text.movementMethod = UrlLinkMovementMethod(textHandler)
            }
        }
    }

    override fun getItemCount() = items.size

    class ImagesViewHolder(val pager: RecyclerView) : RecyclerView.ViewHolder(pager)

    class DescriptionViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private inner class ImageAdapter(private val images: List<Image>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context).apply {
                // Each page is as wide as the pager, so one picture fills the row. The parent's
                // width is 0 before its first layout, so MATCH_PARENT is used then.
                layoutParams = RecyclerView.LayoutParams(parent.width.takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
                setOnClickListener(this@ImageAdapter)
            }
            // The holder has no fields of its own, because the bound picture is kept in the view's
            // tag.
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = images[position]
            (holder.itemView as ImageView).setImage(image, scaleType = ImageView.ScaleType.CENTER_CROP)
            // The tag is what onClick reads to find the tapped picture, so it is set again on
            // every bind of a recycled view.
            holder.itemView.tag = image
        }

        override fun getItemCount() = images.size

        override fun onClick(v: View?) {
            // A click on a view whose tag is not an Image is ignored.
            val image = v?.tag as? Image ?: return
            imageListener.onImageClicked(image)
        }
    }

    companion object {
        /**
         * The numbers only need to differ, because getItemViewType and onCreateViewHolder compare
         * them.
         */
        const val VIEW_TYPE_IMAGES = 0
        const val VIEW_TYPE_DESCRIPTION = 1
        private const val IMAGE_HEIGHT_DP = 200
    }
}
