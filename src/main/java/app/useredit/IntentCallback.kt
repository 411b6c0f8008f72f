package app.useredit

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Result of UserEditFragment.intentLauncher, which nothing launches: there is nothing to handle.
 */
class IntentCallback(private val fragment: UserEditFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult?) {}
}
