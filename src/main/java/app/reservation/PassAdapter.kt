/*
 * Binds a carousel of pass bundles to RecyclerView cards, one card per bundle, showing the first
 * pass of each. onCreateViewHolder inflates a colored card and wraps it in PassViewHolder.
 * onBindViewHolder fills and sizes it and stores the bundle as the click target's tag, which the
 * holder's onClick hands to the shared listener.
 */
package app.reservation

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.action.AppState
import app.main.getAppState
import app.main.dpToPx
import app.main.getNamedImage
import app.main.getScreenWidthDp
import app.main.getStringByName
import app.main.setGone
import app.main.setVisible
import bindings.ReservationsPassBinding
import app.ui.BindingInflater
import app.ui.TextBinding
import app.ui.setImage
import com.solbevia.fespli.model.PassBundle
import fm.radiocrazy.R

open class PassAdapter(private val passes: ReservationListItem2.PassCarousel, private val listener: ReservationActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return passes.passBundles.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val passHolder = holder as PassViewHolder
        val bundle = passes.passBundles[position]
        // Only the first pass supplies the card's content; a bundle with no passes returns before
        // any view is touched.
        val pass = bundle.passes.firstOrNull() ?: return
        val context = passHolder.itemView.context

        // The tag holds the whole bundle, not just the shown pass, so a click reports every pass
        // in it.
        passHolder.background.tag = bundle
        passHolder.background.setOnClickListener(passHolder)
        TextBinding.setText(passHolder.titleView, pass.title)
        TextBinding.setText(passHolder.subtitleView, pass.subtitle)

        // The time line replaces a null or empty subtitle; its text is found by a name built from
        // the pass type's lowercaseName.
        if (pass.subtitle == null || pass.subtitle!!.isEmpty()) {
            passHolder.timeView.setVisible()
            TextBinding.setText(passHolder.timeView, context.getStringByName("pass_time_${pass.type.lowercaseName}"))
        } else {
            passHolder.timeView.setGone()
        }

        // Several passes show a count tag, e.g. three passes format 3 into
        // "pass_count_tag_format"; a missing format string leaves the tag empty.
        if (bundle.passes.size > 1) {
            passHolder.tagView.setVisible()
            val formatString = passHolder.itemView.context.getStringByName("pass_count_tag_format")
            TextBinding.setText(passHolder.tagView, if (formatString == null) "" else String.format(formatString, bundle.passes.size))
            passHolder.numberView.text = "\u3000\u3000\u3000"
        } else {
            passHolder.tagView.setGone()
            val refLabel = context.getStringByName("pass_ref_number_${pass.type.lowercaseName}")
            // Without a type-specific label the raw reference number is shown, possibly null; with
            // both, label and number are joined by a space; with only a label, the label alone.
            passHolder.numberView.text = when {
                refLabel == null -> pass.referenceNumber
                pass.referenceNumber != null -> "$refLabel ${pass.referenceNumber}"
                else -> refLabel
            }
        }

        // The icon shows only for a non-empty iconKey, loaded as "map_icon_" plus that key.
        when (!pass.iconKey.isNullOrEmpty()) {
            true -> {
                passHolder.icon.setVisible()
                passHolder.icon.setImage(context.getNamedImage("map_icon_${pass.iconKey}"))
            }
            false -> passHolder.icon.setGone()
        }

        // Fit up to three columns of at least 360dp across the screen width.
        val baseWidth = (context.getScreenWidthDp() - 24f)
        // An 800dp screen gives 776/360 = 2.15, truncated to 2 columns of 388dp; a 300dp screen
        // gives 0, raised to 1 column of 276dp; 1200dp gives 3.26, capped at 3.
        val columns = Math.max(1, Math.min(3, (baseWidth / 360f).toInt()))
        val width = baseWidth / columns
        passHolder.container.layoutParams = ViewGroup.LayoutParams(
                passHolder.itemView.context.dpToPx(width).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val store = parent.context.getAppState()

        val binding = BindingInflater.inflate<ReservationsPassBinding>(parent, R.layout.reservations_pass, false)
        // With no app state the colors passed are null.
        binding.setColors((store?.state as AppState?)?.colors)

        return PassViewHolder(binding.root, listener)
    }

    class PassViewHolder(itemView: View, private val listener: ReservationActionListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val container: View = itemView.findViewById(R.id.reservations_pass_container)
        val background: View = itemView.findViewById(R.id.reservations_pass_background)
        val icon: ImageView = itemView.findViewById(R.id.reservations_pass_icon)
        val timeView: TextView = itemView.findViewById(R.id.reservations_pass_time)
        val titleView: TextView = itemView.findViewById(R.id.reservations_pass_title)
        val subtitleView: TextView = itemView.findViewById(R.id.reservations_pass_subtitle)
        val numberView: TextView = itemView.findViewById(R.id.reservations_pass_number)
        val tagView: TextView = itemView.findViewById(R.id.reservations_pass_tag)

        override fun onClick(v: View?) {
            // A click on a view whose tag is not a PassBundle is ignored.
            listener.onPassClicked(v?.tag as? PassBundle ?: return)
        }
    }
}
