/*
 * Sealed family of RecyclerView holders for the rows of a pass screen, one subtype per row kind,
 * so code can match on them exhaustively. Clickable holders keep the PassListener and turn a click
 * into a listener call by reading the PassAction stored in the clicked view's tag; a missing or
 * differently typed tag makes the click a no-op. Child views are looked up once, at construction,
 * through findViewById, and filling them and setting the tags is left to the code that binds the
 * rows. Every subtype except PassTicketViewHolder implements
 * SkippableDividerItemDecoration.NoDividerItem.
 */
package app.pass.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.SkippableDividerItemDecoration
import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.model.Ticket
import fm.radiocrazy.R
import passview.PassBlockBase
import passview.PassHeaderBase
import ticket.view.TicketClickListener
import ticket.view.TicketItemBase

sealed class PassViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  class PassTicketViewHolder(
    val content: TicketItemBase,
    val listener: PassListener
  ) : PassViewHolder(content), TicketClickListener {

    /**
     * Ignores both arguments and takes the ticket and its pass from the PassAction.TicketItem on
     * content's tag, because the listener needs the pass as well; without that tag the tap is
     * dropped.
     */
    override fun onTicketClick(view: TicketItemBase, ticket: Ticket) {
      val item = content.tag as? PassAction.TicketItem ?: return
      listener.onTicketClick(item.ticket, item.pass)
    }
  }

  class PassMessageViewHolder(
    val view: View,
    val listener: PassListener,
    val simpleHtmlable: ClickableTextHandler
  ) : PassViewHolder(view), SkippableDividerItemDecoration.NoDividerItem {
    val messageContainer: LinearLayout = view.findViewById(R.id.pass_message_container)
    val messageText: TextView = view.findViewById(R.id.pass_message_text)
  }

  class PassSpotViewHolder(
    val view: View,
    val listener: PassListener
  ) : PassViewHolder(view), SkippableDividerItemDecoration.NoDividerItem, View.OnClickListener {
    val spotButton: MaterialButton = view.findViewById(R.id.pass_spot_button)

    /**
     * The tag is read from the clicked view, so a PassAction.ShowSpotMap must sit on whichever
     * view this holder was registered with.
     */
    override fun onClick(view: View?) {
      val action = view?.tag as? PassAction.ShowSpotMap ?: return
      listener.onSpotClick(action)
    }
  }

  class PassActionViewHolder(
    val view: View,
    val listener: PassListener
  ) : PassViewHolder(view), SkippableDividerItemDecoration.NoDividerItem, View.OnClickListener {
    val actionButton: MaterialButton = itemView.findViewById(R.id.pass_action_button)

    /**
     * Same tag rule as PassSpotViewHolder, but expects a PassAction.PassSelected.
     */
    override fun onClick(view: View?) {
      val action = view?.tag as? PassAction.PassSelected ?: return
      listener.onActionClick(action)
    }
  }

  class PassImageViewHolder(
    view: View,
    val listener: PassListener
  ) : PassViewHolder(view), SkippableDividerItemDecoration.NoDividerItem,
    View.OnClickListener {
    private val layout = itemView.findViewById<FrameLayout>(R.id.pass_image_container)
    val image: ImageView = itemView.findViewById(R.id.pass_image_img)
    val zoomButton: MaterialButton = itemView.findViewById(R.id.pass_image_zoom_button)

    /**
     * Expects a PassAction.ShowImageViewer on the clicked view's tag.
     */
    override fun onClick(v: View?) {
      val action = v?.tag as? PassAction.ShowImageViewer
        ?: return
      listener.onImageZoom(action)
    }
  }

  /**
   * Wraps a PassBlockBase as its own item view and holds no listener, so it handles no clicks
   * here.
   */
  class ComposeHolder(
    val content: PassBlockBase
  ) : PassViewHolder(content), SkippableDividerItemDecoration.NoDividerItem

  class ViewBindingHolder(
    val content: PassHeaderBase
  ) : PassViewHolder(content),
    SkippableDividerItemDecoration.NoDividerItem

  /**
   * Caches the title, icon, area name, area label, block and space views of the header row.
   */
  class PassHeaderViewHolder(val view: View) : PassViewHolder(view), SkippableDividerItemDecoration.NoDividerItem {
    val title: TextView = itemView.findViewById(R.id.pass_header_for_space_title)
    val icon: ImageView = itemView.findViewById(R.id.pass_header_for_space_icon)
    val areaName: TextView = itemView.findViewById(R.id.pass_header_for_space_area_name)
    val areaLabel: TextView = itemView.findViewById(R.id.pass_header_for_space_area_label)
    val block: TextView = itemView.findViewById(R.id.pass_header_for_space_block)
    val space: TextView = itemView.findViewById(R.id.pass_header_for_space_space)
  }

  /**
   * Holds only its item view and looks up no children.
   */
  class EmptyViewHolder(view: View) : PassViewHolder(view),
    SkippableDividerItemDecoration.NoDividerItem
}
