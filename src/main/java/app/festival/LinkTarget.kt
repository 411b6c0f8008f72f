/*
 * Models where a link leads: a web page, another app, or an in-app route.
 */
package app.festival

import android.net.Uri

sealed class LinkTarget {
    data class Web(val url: Uri) : LinkTarget()

    data class ExternalApp(val url: Uri) : LinkTarget()

    data class InternalApp(val link: Route) : LinkTarget()
}
