/*
 * Singleton predicate that is true only for a null reservation orderable.
 */
package app.festival

import com.solbevia.fespli.model.ReservationOrderable

object NullOrderablePredicate : (ReservationOrderable?) -> Boolean {
  override fun invoke(orderable: ReservationOrderable?): Boolean = orderable == null
}
