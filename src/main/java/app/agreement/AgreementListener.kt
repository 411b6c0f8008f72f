/*
 * Lets AgreementFragment tell its parent fragment which agreement's start button was tapped.
 */
package app.agreement

interface AgreementListener {
    fun onAgreementSelected(details: AgreementFragment)
}
