/*
 * Holds the views for the two row kinds of the reservation detail list. Orderable rows forward
 * clicks to an OrderableClickListener.
 */
package app.reservation

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.model.ReservationOrderable
import fm.radiocrazy.R

sealed class ReservationDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The binder must put the ReservationOrderable into the clicked view's tag for onClick to
     * forward it. Clicks on views without such a tag, or with a null listener, do nothing.
     */
    class OrderableViewHolder(val view: View, val listener: OrderableClickListener?) : ReservationDetailViewHolder(view), View.OnClickListener {
        val orderButton: MaterialButton = view.findViewById(R.id.reservation_detail_orderable_button)
        val availabilityText: TextView = view.findViewById(R.id.reservation_detail_orderable_availability)
        val titleText: TextView = view.findViewById(R.id.reservation_detail_orderable_title)
        val subtitleText: TextView = view.findViewById(R.id.reservation_detail_orderable_subtitle)

        override fun onClick(v: View?) {
            (v?.tag as? ReservationOrderable)?.also {
                listener?.onOrderableClick(it)
            }
        }
    }

    class SectionHeaderViewHolder(view: View) : ReservationDetailViewHolder(view) {
        val description: TextView = view.findViewById(R.id.reservation_detail_section_header_description)
    }
}
