/*
 * Shows each headline of a HomeItem.Headlines as a card of fixed height whose width follows the
 * image's aspect ratio, and passes taps to a HomeListener. The adapter itself is the click
 * listener of every card's background view. Binding stores the row position in that view's tag,
 * and onClick reads the tag back to pick the headline. Title and subtitle are set through
 * TextBinding, and the gradient shadow is hidden when there is no text to sit behind.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.dpToPx
import app.main.setInvisible
import app.main.setVisible
import app.ui.setImage
import com.solbevia.fespli.model.HomeItem
import fm.radiocrazy.R
import app.ui.TextBinding

open class HeadlineAdapter(private val headlines: HomeItem.Headlines, private val listener: HomeListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Card height in dp. Binding converts it to pixels with dpToPx and also uses it to derive the
     * card's width.
     */
    private val itemHeight = 120f

    class HeadlineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: View = itemView.findViewById(R.id.home_headline_item_container)
        val background: View = itemView.findViewById(R.id.home_headline_item_background)
        val image: ImageView = itemView.findViewById(R.id.home_headline_item_image)
        val gradientShadow: ImageView = itemView.findViewById(R.id.home_headline_item_grad_shadow)
        val title: TextView = itemView.findViewById(R.id.home_headline_item_title)
        val subtitle: TextView = itemView.findViewById(R.id.home_headline_item_subtitle)
    }

    override fun getItemCount(): Int = headlines.data.size

    override fun onClick(v: View?) {
        // If the tag is missing or is not an Int, the method returns without calling the listener.
        // Otherwise the tag is used as an index into headlines.data.
        listener.onHeadlineClick(headlines.data[v?.tag as? Int ?: return])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HeadlineViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_headline_item, parent, false)).apply {
            // The listener is attached once per holder here. The position it needs arrives later
            // through the tag set in onBindViewHolder.
            background.setOnClickListener(this@HeadlineAdapter)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = (holder as HeadlineViewHolder).container.context
        (holder as HeadlineViewHolder).apply {
            val item = headlines.data[position]
            // The tag is rewritten on every bind because a recycled holder may now show a
            // different position.
            background.tag = position
            when {
                item.image != null -> {
                    image.setImage(item.image, scaleType = ImageView.ScaleType.FIT_CENTER)
                    // The width keeps the image's aspect ratio at the fixed height. For example, a
                    // 1600×900 image gives 1600 × 120 / 900 ≈ 213.3 dp before conversion to
                    // pixels.
                    val calculatedWidth = item.image.size.width * itemHeight / item.image.size.height
                    container.layoutParams = ViewGroup.LayoutParams(context.dpToPx(calculatedWidth).toInt(), context.dpToPx(itemHeight).toInt())
                }
                else -> {
                    // Headlines without an image get a fixed width of 335 dp.
                    container.layoutParams = ViewGroup.LayoutParams(context.dpToPx(335f).toInt(), context.dpToPx(itemHeight).toInt())
                }
            }
            TextBinding.setText(title, item.title)
            TextBinding.setText(subtitle, item.subtitle)
            // The shadow is hidden only when both title and subtitle are null or empty. If either
            // one has text, the shadow is shown.
            when (item.title.isNullOrEmpty() && item.subtitle.isNullOrEmpty()) {
                true -> setInvisible(gradientShadow)
                else -> setVisible(gradientShadow)
            }
        }
    }

}
