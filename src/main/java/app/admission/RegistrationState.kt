package app.admission

import java.util.Locale

enum class RegistrationState {
    UNAVAILABLE, NOT_REGISTERED, REGISTERED;

    /**
     * Computed once per constant, with the root locale, so it is the same on every device.
     */
    val lowerName: String = name.lowercase(Locale.ROOT)
}
