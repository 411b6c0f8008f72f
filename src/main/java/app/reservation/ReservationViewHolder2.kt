/*
 * View holders for each row kind of the reservations list, grouped in a sealed class so an adapter
 * can switch on them exhaustively. Each holder looks up its child views once, at construction. The
 * clickable holders implement View.OnClickListener but read their payload from a view tag, not
 * from the bound position. Cards expect a Reservation, space passes a PassBundle, task rows a
 * ReservationAction, and info rows a ReservationListItem2.Info on the background view. A tap whose
 * tag is missing or of another type is ignored, so binding code must set the tag and register the
 * holder as the click listener.
 */
package app.reservation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.dpToPx
import app.ui.widgets.SpacingItemDecoration
import com.solbevia.fespli.model.PassBundle
import com.solbevia.fespli.model.Reservation
import fm.radiocrazy.R

sealed class ReservationViewHolder2(view: View) : RecyclerView.ViewHolder(view) {
    class CategoryViewHolder(view: View) : ReservationViewHolder2(view) {
        val divider: View = view.findViewById(R.id.reservations_category_divider)
        val title: TextView = view.findViewById(R.id.reservations_category_title)
        var subtitle: TextView = view.findViewById(R.id.reservations_category_subtitle)
    }

    class ReservationCardViewHolder(
        val root: View,
        val listener: ReservationActionListener
    ) : ReservationViewHolder2(root), View.OnClickListener {
        val cardBackground: View = root.findViewById(R.id.reservations_reservation_card_bg)
        val title: TextView = root.findViewById(R.id.reservations_reservation_title)
        val subtitle: TextView = root.findViewById(R.id.reservations_reservation_subtitle)
        val image = root.findViewById<ImageView>(R.id.reservations_reservation_image)
        val background = root.findViewById<View>(R.id.reservations_reservation_background)

        override fun onClick(view: View?) {
            // This uses the clicked view's own tag, so the listener must be set on the view that
            // carries the Reservation.
            val reservation = view?.tag as? Reservation ?: return
            listener.onReservationClicked(reservation)
        }

    }

    class PassCarouselViewHolder(
        view: View,
        val listener: ReservationActionListener
    ) : ReservationViewHolder2(view) {
        val layoutManager: RecyclerView.LayoutManager
        var recyclerView: RecyclerView

        init {
            recyclerView = view.findViewById(R.id.reservation_pass_carousel_recycler_view)
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

            // Both spacings go through dpToPx and then toInt, which drops any fraction, so 31.5
            // becomes 31. The decoration is added once in init, so rebinding the holder does not
            // stack it.
            val decoration = SpacingItemDecoration(itemView.context.dpToPx(0.0f).toInt(), itemView.context.dpToPx(12.0f).toInt(), 1)
            recyclerView.addItemDecoration(decoration)
        }
    }

    class SpacePassViewHolder(
        val root: View,
        val listener: ReservationActionListener
    ) : ReservationViewHolder2(root), View.OnClickListener {
        var background: View = root.findViewById(R.id.reservations_space_pass_background)
        val title: TextView = root.findViewById(R.id.reservations_space_pass_title)
        val subtitle: TextView = root.findViewById(R.id.reservations_space_pass_subtitle)
        val icon: ImageView = root.findViewById(R.id.reservations_space_pass_icon)
        val areaName: TextView = root.findViewById(R.id.reservations_space_pass_area_name)
        val areaLabel: TextView = root.findViewById(R.id.reservations_space_pass_area_label)
        val block: TextView = root.findViewById(R.id.reservations_space_pass_block)
        val space: TextView = root.findViewById(R.id.reservations_space_pass_space)
        val buttonTitle: TextView = root.findViewById(R.id.reservations_space_pass_button_title)

        override fun onClick(view: View?) {
            // Same tag pattern as the card, but this one expects a PassBundle.
            val pass = view?.tag as? PassBundle ?: return
            listener.onPassClicked(pass)
        }
    }

    class TaskViewHolder(
        val root: View,
        val listener: ReservationActionListener
    ) : ReservationViewHolder2(root), View.OnClickListener {
        val title: TextView = root.findViewById(R.id.reservations_task_title)
        val message: TextView = root.findViewById(R.id.reservations_task_message)
        val button: AppCompatButton = root.findViewById(R.id.reservations_task_button)

        override fun onClick(view: View?) {
            // The tag decides which action is sent: a MakeReservation carrying its Reservation,
            // Dismiss, or Retry.
            val action = view?.tag as? ReservationAction ?: return
            listener.onActionSelected(action)
        }
    }

    class InfoViewHolder(
        view: View,
        val listener: ReservationActionListener
    ) : ReservationViewHolder2(view), View.OnClickListener {
        val background: View = view.findViewById(R.id.reservations_info_background)
        val title = view.findViewById<TextView>(R.id.reservations_info_title)
        val divider = view.findViewById<View>(R.id.reservations_info_divider)

        override fun onClick(view: View?) {
            // Unlike the other holders, this reads the tag from background whichever view was
            // clicked, so the Info item must be tagged on background.
            val info = background.tag as? ReservationListItem2.Info ?: return
            listener.onInformationClicked(info.item)
        }
    }

    /**
     * Has no child views and no click handling.
     */
    class EmptyViewHolder(view: View) : ReservationViewHolder2(view)
}
