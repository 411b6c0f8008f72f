/*
 * Supplies the available locales and builds a locale from a language tag.
 */
package app.locale

interface LocaleProvider {
    val locales: List<PlatformLocale>

    fun fromLanguageTag(languageTag: String): PlatformLocale
}
