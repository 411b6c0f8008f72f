/*
 * Wraps a PlatformLocale so that equality, hashing and string form all follow its language tag, so
 * separate wrappers with the same tag are equal.
 */
package app.locale

class AppLocale(val platformLocale: PlatformLocale) {
    
    val languageTag: String
        get() = platformLocale.languageTag

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is AppLocale) return false
        if (this === other) return true
        return languageTag == other.languageTag
    }

    override fun hashCode(): Int {
        return languageTag.hashCode()
    }
    
    override fun toString(): String {
        return languageTag
    }
}
