/*
 * Supplies locales from Android's default LocaleList, copied in order into a new list of
 * JavaLocale wrappers on every read; tag lookup goes through java.util.Locale.
 */
package app.locale

import android.os.LocaleList
import java.util.Locale

class LocaleListProvider : LocaleProvider {

    override val locales: List<PlatformLocale>
        get() {
            val localeList = LocaleList.getDefault()
            val list = ArrayList<PlatformLocale>()
            for (i in 0 until localeList.size()) {
                list.add(JavaLocale(localeList[i]))
            }
            return list
        }

    override fun fromLanguageTag(languageTag: String): PlatformLocale {
        return JavaLocale(Locale.forLanguageTag(languageTag))
    }
}
