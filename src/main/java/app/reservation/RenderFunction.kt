/*
 * Turns store events into redraws of a ReservationDatesFragment. A data refresh, a resume, or a
 * reservation effect reporting created orders rebuilds its list, and every other event is ignored.
 */
package app.reservation

import app.action.ViewEvent as AppEvent
import app.action.AppState
import app.action.ReservationEffect

class RenderFunction(private val receiver: ReservationDatesFragment) : (AppEvent, AppState) -> Unit {

  override fun invoke(action: AppEvent, state: AppState) {
    when (action) {
      is AppEvent.RefreshData -> receiver.updateItems()
      is AppEvent.Reservation -> {
        when (action.reservation) {
          is ReservationEffect.ReservationOrdersCreated -> receiver.updateItems()
          else -> {}
        }
      }
      is AppEvent.Resume -> receiver.updateItems()
      else -> {}
    }
  }
}
