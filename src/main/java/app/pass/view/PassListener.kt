/*
 * Callback contract through which pass view holders forward ticket, image zoom, spot map and
 * action clicks.
 */
package app.pass.view

import com.solbevia.fespli.model.Pass
import com.solbevia.fespli.model.Ticket

interface PassListener {
  fun onTicketClick(ticket: Ticket, pass: Pass)
  fun onImageZoom(action: PassAction.ShowImageViewer)
  fun onSpotClick(action: PassAction.ShowSpotMap)
  fun onActionClick(action: PassAction.PassSelected)
}
