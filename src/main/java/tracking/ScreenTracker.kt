package tracking

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Screen helpers shared by the bottom sheets and the screens that hold requests.
 */
object ScreenTracker {
    /** Opens a bottom sheet fully when it starts, so its whole content shows. */
    @JvmStatic
    fun track(fragment: BottomSheetDialogFragment) {
        (fragment.dialog as? BottomSheetDialog)?.behavior?.let {
            it.skipCollapsed = true
            it.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    @JvmStatic
    fun dispose(disposable: Disposable) {
        disposable.dispose()
    }
}
