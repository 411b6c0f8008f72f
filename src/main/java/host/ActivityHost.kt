package host

import androidx.fragment.app.Fragment
import app.main.PresenterWithWeakView
import app.parcel.activityHost

/** The store of the activity the fragment is attached to (app.parcel.activityHost). */
fun Fragment.getActivityHost(): PresenterWithWeakView? = activityHost
