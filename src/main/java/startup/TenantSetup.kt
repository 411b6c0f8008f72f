package startup

import android.content.Context
import app.action.Action
import app.network.ApiClient
import app.storage.StoreRegistry
import com.solbevia.fespli.data.AppDatabase
import com.solbevia.fespli.model.Tenant
import io.reactivex.rxjava3.functions.Consumer

/**
 * Sets a tenant up once its database is open (app.startup.StartupTask kind 11): its own
 * preferences file ("<name>_fespli"), api client and stores, handed on as Initialized.
 */
class TenantSetup(
    private val tenant: Tenant,
    private val context: Context,
    private val dispatch: (Any) -> Unit,
) : Consumer<AppDatabase> {

    override fun accept(database: AppDatabase) {
        val name = tenant.name
        val sharedPreferences = context.getSharedPreferences(name + "_fespli", Context.MODE_PRIVATE)
        val api = ApiClient(tenant.baseURL, tenant.basicAuthUsername, tenant.basicAuthPassword, context)
        val stores = StoreRegistry(tenant.name, sharedPreferences)
        dispatch(Action.Initialized(tenant, database, api, sharedPreferences, stores))
    }
}
