/*
 * Click callbacks for the account screen's actions, implemented by UserAccountFragment to open
 * each screen.
 */
package app.account

interface UserAccountListener {
    fun onSignInClicked()
    fun onRegisterClicked()
    fun onCustomerInfoClicked()
    fun onIdentifierClicked()
}
