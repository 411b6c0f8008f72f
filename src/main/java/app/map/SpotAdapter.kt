/*
 * Binds a list of Spot entries to RecyclerView cells, showing each spot's name, a subtitle built
 * from the adapter's current location and distance, and an optional image. The adapter itself is
 * the click listener for every row. Each bound row stores its Spot in the root view's tag, so
 * onClick can read it back and forward it to the SpotListener. location and distance are read only
 * at bind time, so changing them affects only rows bound afterwards unless the adapter is
 * notified.
 */
package app.map

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.main.getAppState
import app.databinding.MapSpotCellBinding
import app.ui.BindingInflater
import app.ui.setImage
import app.ui.TextBinding
import com.solbevia.fespli.model.Location
import com.solbevia.fespli.model.Spot
import fm.radiocrazy.R

class SpotAdapter(
    private val items: ArrayList<Spot>,
    private val listener: SpotListener
) : androidx.recyclerview.widget.RecyclerView.Adapter<SpotAdapter.SpotViewHolder>(),
    View.OnClickListener {

    /**
     * Used by every later onBindViewHolder call; assigning it does not rebind rows already on
     * screen.
     */
    var location: Location? = null
    var distance: Float? = null

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): SpotViewHolder {
       // create a new view
        val binding: MapSpotCellBinding = BindingInflater.inflate(parent, R.layout.map_spot_cell)
        // getAppState may return null, and then setColors receives null through the safe calls.
        val store = parent.context.getAppState()
        binding.setColors(store?.state?.colors)
        val itemView = binding.root
        // A single listener, the adapter, serves all rows; the row is identified by the tag set in
        // onBindViewHolder.
        itemView.setOnClickListener(this)

        return SpotViewHolder(itemView)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: SpotViewHolder, position: Int) {
        val spot = items[position]
        // Local snapshots of the mutable properties, so the subtitle call sees one stable pair of
        // values for this bind.
        val location = location
        val distance = distance

        holder.title.text = spot.name
        holder.subtitle.text = spot.subtitle(location, distance, holder.root.context)
        val image = spot.image
        if (image != null) {
            holder.image.setImage(image)
            holder.image.visibility = View.VISIBLE
        } else {
            holder.image.visibility = View.GONE
        }
        // Metrics are read now and re-applied in a posted runnable, which runs after this bind
        // returns and the view's message queue reaches it.
        val titleMetrics = TextBinding.getTextMetrics(holder.title)
        val subtitleMetrics = TextBinding.getTextMetrics(holder.subtitle)
        holder.root.post {
            TextBinding.applyTextMetrics(holder.title, titleMetrics)
            TextBinding.applyTextMetrics(holder.subtitle, subtitleMetrics)
        }
        // Rebinding overwrites the tag, so a click reports the spot currently shown in the row.
        holder.root.tag = spot
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = items.size

    override fun onClick(v: View?) {
        // If the view is null or its tag is not a Spot, the safe cast yields null and the click is
        // ignored.
        val spot = v.let { it?.tag } as? Spot
        spot ?: return
        listener.onSpotSelected(spot)
    }

    class SpotViewHolder(val root: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(root) {
        val image: ImageView
        val title: AppCompatTextView
        val subtitle: AppCompatTextView

        /**
         * Child views are looked up once per holder, not on every bind.
         */
        init {
            image = root.findViewById(R.id.map_spot_cell_image)
            title = root.findViewById(R.id.map_spot_cell_title)
            subtitle = root.findViewById(R.id.map_spot_cell_subtitle)

        }

        companion object {
            const val DEFAULT_VALUE = 0
        }
    }
}
