package startup

import app.action.Action
import app.main.PresenterWithWeakView
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.model.Tenant

/**
 * Posted once at start (≡ u.g_2 case 8): dispatches Initialize with the application context and
 * the tenant, which starts the loading chain.
 */
class StartupRunnable(
    private val store: PresenterWithWeakView,
    private val application: FespliApplication,
    private val tenant: Tenant
) : Runnable {
    override fun run() {
        store.dispatch(Action.Initialize(application.applicationContext, tenant))
    }
}
