/*
 * Immutable pair of a title and a url, with data-class equality and copy.
 */
package app.home

data class SettingCustomItem(val title: String, val url: String)
