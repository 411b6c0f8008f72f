/*
 * Turns a list of Congestion entries into rows, each showing the entry's title and the drawable
 * the entry returns for the current context. onCreateViewHolder inflates the item layout, and the
 * holder caches its label and icon views. onBindViewHolder fills those views by position, and
 * getItemCount caps how many leading entries appear.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbevia.fespli.model.Congestion
import fm.radiocrazy.R

open class CongestionAdapter2(
    val congestions: ArrayList<Congestion>,
    val limit: Int? = null,
    val listener: HomeListener
) : RecyclerView.Adapter<CongestionAdapter2.CongestionViewHolder>() {

    class CongestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView
        val icon: ImageView

        init {
            label = view.findViewById<TextView>(R.id.home_congestion_item_label)
            icon = view.findViewById<ImageView>(R.id.home_congestion_item_icon)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CongestionAdapter2.CongestionViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_congestion_item, parent, false)
        return CongestionViewHolder(v)
    }

    override fun getItemCount(): Int {
        // With limit 3 and five entries this returns 3, and with a null limit all five show. A
        // limit larger than the list falls back to the list size, so binding never indexes past
        // the end.
        return limit?.let { minOf(this.congestions.size, it) } ?: this.congestions.size
    }

    override fun onBindViewHolder(holder: CongestionAdapter2.CongestionViewHolder, position: Int) {
        holder.label.text = this.congestions[position].title
        holder.icon.setImageDrawable(this.congestions[position].let{ it.getIcon(holder.itemView.context)})
    }
}
