package app.festival

import com.solbevia.fespli.data.AppDatabase
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.Callable

/**
 * The playlist maker's date (which 1) or stage (which 0) options as a Callable: the same lists
 * [DatabaseSeeder] emits, the all-items option first.
 */
class ParameterOptionsQuery(private val database: AppDatabase, private val which: Int) : Callable<ArrayList<TitleProvider>> {
    override fun call(): ArrayList<TitleProvider> = Single.create(DatabaseSeeder(database, which)).blockingGet()
}
