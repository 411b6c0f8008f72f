/*
 * Callback receiving the License a user tapped in a LicenseAdapter.
 */
package app.home

interface LicenseClickListener {

    fun onLicenseClick(item: License)

}
