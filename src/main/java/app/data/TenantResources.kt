package app.data

import android.content.Context
import app.action.Action
import app.action.AppState
import app.action.ViewEvent
import androidx.room.Room
import app.storage.AppDatabaseMigrations
import app.ui.ActionRunner
import com.solbevia.fespli.data.AppDatabase
import com.solbevia.fespli.model.Tenant
import io.reactivex.rxjava3.core.Completable
import startup.ResourceRestore
import startup.TenantSetup

/**
 * The start-up steps of a tenant: open its database, build its api and stores, restore the
 * bundled resources, then load the rest.
 */
object TenantResources {

    /**
     * One database file per tenant: a prefix of "abc" gives "abc_fespli", no prefix "fespli".
     */
    fun load(context: Context, tenant: Tenant): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, tenant.prefix?.let { it + "_fespli" } ?: "fespli")
            .addMigrations(
                AppDatabaseMigrations.MIGRATION_1_2, AppDatabaseMigrations.MIGRATION_2_3,
                AppDatabaseMigrations.MIGRATION_3_4, AppDatabaseMigrations.MIGRATION_4_5,
                AppDatabaseMigrations.MIGRATION_5_6, AppDatabaseMigrations.MIGRATION_6_7,
                AppDatabaseMigrations.MIGRATION_7_8, AppDatabaseMigrations.MIGRATION_8_9
            )
            .build()

    @Suppress("UNCHECKED_CAST")
    fun apply(database: AppDatabase, tenant: Tenant, context: Context, dispatch: (Action) -> Unit) {
        TenantSetup(tenant, context, dispatch as (Any) -> Unit).accept(database)
    }

    @Suppress("UNCHECKED_CAST")
    fun restore(state: AppState, context: Context, dispatch: (Action) -> Unit) {
        Completable.create(ResourceRestore(state, context, dispatch as (Any) -> Unit)).blockingAwait()
    }

    fun fetch(dispatch: (Action) -> Unit, state: AppState, context: Context, emit: (ViewEvent) -> Unit, action: Action) {
        ActionRunner(dispatch, state, context, emit, action).run()
    }
}
