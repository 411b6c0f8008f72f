/*
 * Receives the MerchOrderable behind a tapped cell; MerchOrderableDialog implements it.
 */
package merch

import com.solbevia.fespli.model.MerchOrderable

interface OrderableSelectListener {
  fun onOrderableSelected(orderable: MerchOrderable)
}
