package app.address

import android.location.Geocoder
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import questionnaire2.QuestionnairePersonalInfoFragment
import java.util.Locale

/**
 * Fills the address answers (state, city, line 1) from a postal code through the Geocoder. It
 * blocks, so it must not run on the main thread. Parts the Geocoder does not give stay as they are.
 */
class PostalCodeAddressLookup(
    private val fragment: QuestionnairePersonalInfoFragment,
    private val postalCode: String
) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        val address = Geocoder(fragment.requireContext(), Locale.getDefault())
            .getFromLocationName(postalCode, 1)?.firstOrNull()
        address?.adminArea?.let { fragment.result?.setAnswer("address_state", it, "ok") }
        address?.locality?.let { fragment.result?.setAnswer("address_city", it, "ok") }
        address?.subLocality?.let { fragment.result?.setAnswer("address_line1", it, "ok") }
        emitter.onComplete()
    }
}
