package widgets

/**
 * The screen that shows a CartMessageDialog as its child hears which button was tapped.
 */
interface CartDialogListener {
    fun onCartDialogConfirmed(dialog: CartMessageDialog)
    fun onCartDialogCancelled(dialog: CartMessageDialog)
}
