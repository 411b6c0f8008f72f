/*
 * Builds a TimetableState from the bundled resource and saves it through the database of the app
 * state found from the context. If no app state or database is found, nothing is written.
 */
package app.festival

import android.content.Context
import app.main.ContextUtilsKt
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.TimetableData
import com.solbevia.fespli.api.TimetableIncludedData

/**
 * Writes the bundled timetable into the app database; run inside its transaction.
 */
class TimetableSeeder(
    private val resource: APIResource<List<TimetableData>, List<TimetableIncludedData>, APIResourceMeta>,
    private val context: Context
) : Runnable {
    override fun run() {
        ContextUtilsKt.getAppState(context)?.state?.database?.saveTimetable(TimetableState(resource, context))
    }
}
