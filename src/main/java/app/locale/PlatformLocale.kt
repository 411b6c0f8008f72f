/*
 * Exposes a locale's language tag and country as plain strings.
 */
package app.locale

interface PlatformLocale {
    val languageTag: String
    val country: String
}
