package handlers

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.parcel.addFragment
import app.ui.DialogPresenter
import app.verification.VerificationConfirmFragment
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.UserVerificationAttributes
import com.solbevia.fespli.model.UserVerification
import com.solbevia.fespli.model.UserVerificationType
import io.reactivex.rxjava3.functions.Consumer

/**
 * Result of a verification request. Built with a type it takes the sent verification and pushes the
 * code confirmation screen into the container that shows the input screen; built with a context it
 * takes the error and shows it.
 */
class UserVerificationResultConsumer private constructor(
    private val fragment: Fragment,
    private val type: UserVerificationType?,
    private val context: Context?
) : Consumer<Any> {

    constructor(fragment: Fragment, type: UserVerificationType) : this(fragment, type, null)

    constructor(fragment: Fragment, context: Context) : this(fragment, null, context)

    override fun accept(value: Any) {
        val presenter = fragment as? DialogPresenter
        presenter?.currentDialog?.dismiss()
        if (value is Throwable) {
            presenter?.showError(context ?: fragment.requireContext(), null, value)
            return
        }
        val resource = value as APIResource<*, *, *>
        val verification = UserVerification(resource.data as APIResourceData<UserVerificationAttributes, Nothing>)
        val confirm = VerificationConfirmFragment().apply {
            arguments = Bundle().apply {
                putParcelable("verification_type", type)
                putParcelable("verification", verification)
            }
        }
        // The confirmation goes where the input screen is (user_account_container or cart_container).
        fragment.requireParentFragment().addFragment(fragment.id, confirm, "user_verifiation_confirm")
    }
}
