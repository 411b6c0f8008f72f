/*
 * Handles the user resource returned by a confirmed verification. It dismisses the open dialog,
 * builds a User and dispatches one store action chosen by the verification type's ordinal. It then
 * shows a toast and clears the account screen's child fragments.
 */
package app.dispatch

import android.content.Context
import android.widget.Toast
import app.account.UserAccountFragment
import app.action.Action
import app.main.getStringByName
import app.parcel.activityHost
import app.parcel.clearChildFragments
import app.verification.VerificationConfirmFragment
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.UserAttributes
import com.solbevia.fespli.api.UserRelationships
import com.solbevia.fespli.model.UserProperty
import com.solbevia.fespli.model.User
import com.solbevia.fespli.model.UserVerificationType
import io.reactivex.rxjava3.functions.Consumer

/**
 * A confirmed verification: stores the returned user as registered, signed in or modified (by the
 * type), says so, and closes the account screen's verification pages.
 */
class MultiCallback(
    private val fragment: VerificationConfirmFragment,
    private val type: UserVerificationType,
    private val context: Context,
    private val typeName: String
) : Consumer<APIResource<APIResourceData<UserAttributes, UserRelationships>, List<APIResourceData<UserProperty, Nothing>>, Nothing>> {

    override fun accept(resource: APIResource<APIResourceData<UserAttributes, UserRelationships>, List<APIResourceData<UserProperty, Nothing>>, Nothing>) {
        fragment.currentDialog?.dismiss()
        val user = User(resource)
        // Ordinal 0 dispatches Registered, 1 dispatches SignedIn and 2 dispatches ModifyUser, so
        // this depends on the declaration order of UserVerificationType. Any other ordinal
        // dispatches nothing but still shows the toast and clears the pages.
        when (type.ordinal) {
            // Nothing is dispatched when the fragment has no activityHost.
            0 -> fragment.activityHost?.dispatch(Action.Registered(user))
            1 -> fragment.activityHost?.dispatch(Action.SignedIn(user))
            2 -> fragment.activityHost?.dispatch(Action.ModifyUser(user))
        }
        // The message name is built from typeName; for example, "signin" looks up
        // "user_signin_verification_complete".
        Toast.makeText(context, getStringByName(context, "user_${typeName}_verification_complete"), Toast.LENGTH_SHORT).show()
        (fragment.parentFragment as? UserAccountFragment)?.clearChildFragments()
    }
}
