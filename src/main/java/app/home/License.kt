/*
 * Holds one license entry: display name, optional link and optional text.
 */
package app.home

data class License(
    val name: String,
    val url: String?,
    val content: String?
)
