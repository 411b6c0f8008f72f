/*
 * Supplies locales from the JVM: a one-item list with the current default locale, plus lookup by
 * tag.
 */
package app.locale

import java.util.Locale

class DefaultLocaleProvider : LocaleProvider {

    override val locales: List<PlatformLocale>
        get() = listOf(JavaLocale(Locale.getDefault()))

    override fun fromLanguageTag(languageTag: String): PlatformLocale {
        return JavaLocale(Locale.forLanguageTag(languageTag))
    }
}
