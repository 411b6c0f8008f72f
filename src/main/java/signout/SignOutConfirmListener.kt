package signout

import android.content.DialogInterface
import app.account.UserAccountFragment
import app.action.Action
import app.parcel.activityHost

/**
 * OK of the sign-out confirmation: forgets the signed-in user (the reducer then starts a new guest).
 */
class SignOutConfirmListener(private val fragment: UserAccountFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.activityHost?.dispatch(Action.ResetUser)
    }
}
