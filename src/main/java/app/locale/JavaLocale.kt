/*
 * Adapts java.util.Locale to PlatformLocale, reading the tag and country on each access.
 */
package app.locale

import java.util.Locale

class JavaLocale(val javaLocale: Locale) : PlatformLocale {

    override val languageTag: String
        get() = javaLocale.toLanguageTag()

    override val country: String
        get() = javaLocale.country
}
