/*
 * Pairs a title string with an Int color value for it.
 */
package app.festival

data class Badge(val title: String, val titleColor: Int)
