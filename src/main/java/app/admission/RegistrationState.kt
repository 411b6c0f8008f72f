package app.admission

import java.util.Locale

enum class RegistrationState {
    UNAVAILABLE, NOT_REGISTERED, REGISTERED;

    /**
     * Computed once per constant, with the default locale at class load time.
     */
    val lowerName: String = name.lowercase(Locale.getDefault())
}
