package customerinfo

import app.festival.UserAddress

/**
 * The parent of a CustomerInfoFragment: it receives the saved address.
 */
interface CustomerInfoListener {
    fun setAddress(address: UserAddress?)

    fun onDialogDismissed() {}
}
