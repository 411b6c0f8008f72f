/*
 * Notifies the host of MerchOrderableDialog. The dialog calls onOrderableAdded on its parent
 * fragment or activity after a cart add succeeds.
 */
package merch

import com.solbevia.fespli.model.MerchOrderable

interface MerchOrderableCallback {
    fun onOrderableAdded(dialog: MerchOrderableDialog, orderable: MerchOrderable)
    fun onDismissed()
}
