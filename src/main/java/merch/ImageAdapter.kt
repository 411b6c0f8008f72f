/*
 * Shows a vertical list of images, one full-width ImageView per item, and reports taps through
 * ImageClickListener.
 */
package merch

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.ui.setImage

import com.solbevia.fespli.model.Image

/**
 * The adapter is itself the click listener shared by every row, and it recovers the tapped image
 * from the view's tag.
 */
class ImageAdapter(private val images: List<Image>,private val listener: ImageClickListener)
        : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() ,View.OnClickListener{
    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // The white ColorDrawable is passed to setImage together with the image.
        holder.imageView.setImage(images[position],ColorDrawable(Color.WHITE))
        // The tag is rewritten on each bind, so a recycled view always carries the image for its
        // current position.
        holder.imageView.tag = images[position]
        holder.imageView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        (v?.tag as? Image)?.let { listener.onImageClicked(it) }
        return
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val imageView = ImageView(parent.context).apply {
            // With adjustViewBounds and a wrap-content height, each row's height follows the
            // image's aspect ratio at full width.
            adjustViewBounds = true
            isClickable = true
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        return ImageViewHolder(imageView)
    }

    class ImageViewHolder(val imageView: ImageView): RecyclerView.ViewHolder(imageView)
}
