/*
 * Checks the database migrations from version 1 to version 9. `openVersion1` uses the framework
 * open helper to build the version 1 tables by hand in a database with no name, which is opened in
 * memory. The test inserts one row into each table and runs the migrations on that connection in
 * version order. It then checks that the rows survive and that the added columns hold their
 * defaults.
 */
package app.storage

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.sqlite.db.SupportSQLiteOpenHelper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The plain `Application` keeps the app's own application class from being created for this
 * database-only test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDatabaseMigrationsTest {
    /**
     * `name(null)` opens the database in memory, so nothing remains between runs.
     */
    private fun openVersion1() = FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
            .name(null)
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                // The version 1 schema is written here by hand, so the migrations start from those
                // tables and not from the current ones.
                override fun onCreate(db: androidx.sqlite.db.SupportSQLiteDatabase) {
                    db.execSQL("CREATE TABLE artists (id INTEGER NOT NULL PRIMARY KEY, name TEXT NOT NULL)")
                    db.execSQL("CREATE TABLE stages (id INTEGER NOT NULL PRIMARY KEY, name TEXT NOT NULL)")
                    db.execSQL("CREATE TABLE festival_dates (id INTEGER NOT NULL PRIMARY KEY, title TEXT NOT NULL, subtitle TEXT, start_at INTEGER, finish_at INTEGER)")
                    db.execSQL("CREATE TABLE timetables (id INTEGER NOT NULL PRIMARY KEY, start_at INTEGER, finish_at INTEGER, artist_id INTEGER NOT NULL, stage_id INTEGER NOT NULL, festival_date_id INTEGER NOT NULL, is_liked INTEGER NOT NULL)")
                }

                // The helper is only ever opened at version 1, so this upgrade callback is never
                // needed; the migrations run on the database directly below.
                override fun onUpgrade(db: androidx.sqlite.db.SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            })
            .build()
    ).writableDatabase

    @Test
    fun migrationsFromOneToNineKeepRowsAndAddColumnsWithDefaults() {
        val db = openVersion1()
        // One row per table with distinct ids (1 to 4), and the timetable row refers to the
        // artist, stage and date rows by those ids.
        db.execSQL("INSERT INTO artists VALUES (1, 'A')")
        db.execSQL("INSERT INTO stages VALUES (2, 'Main')")
        db.execSQL("INSERT INTO festival_dates VALUES (3, 'Day 1', NULL, 10, 20)")
        db.execSQL("INSERT INTO timetables VALUES (4, 10, 20, 1, 2, 3, 1)")

        // Each migration is written for the schema its predecessor leaves, so the list must stay
        // in version order, from 1→2 to 8→9.
        listOf(
            AppDatabaseMigrations.MIGRATION_1_2, AppDatabaseMigrations.MIGRATION_2_3,
            AppDatabaseMigrations.MIGRATION_3_4, AppDatabaseMigrations.MIGRATION_4_5,
            AppDatabaseMigrations.MIGRATION_5_6, AppDatabaseMigrations.MIGRATION_6_7,
            AppDatabaseMigrations.MIGRATION_7_8, AppDatabaseMigrations.MIGRATION_8_9
        ).forEach { it.migrate(db) }

        // The artist row gains a `tags` column whose value is "[]".
        db.query("SELECT tags FROM artists WHERE id = 1").use { c ->
            c.moveToFirst(); assertEquals("[]", c.getString(0))
        }
        // New stage columns: `priority` and `lineup_priority` default to 0 and `type` is NULL.
        db.query("SELECT priority, lineup_priority, type FROM stages WHERE id = 2").use { c ->
            c.moveToFirst()
            // `c.isNull(2)` checks that `type` is NULL and not an empty string.
            assertEquals(0, c.getInt(0)); assertEquals(0, c.getInt(1)); assertEquals(true, c.isNull(2))
        }
        // The timetable row keeps its liked flag of 1 and its artist id of 1 after all eight
        // migrations.
        db.query("SELECT is_liked, artist_id FROM timetables WHERE id = 4").use { c ->
            c.moveToFirst(); assertEquals(1, c.getInt(0)); assertEquals(1, c.getInt(1))
        }
        // The festival date's title is kept as "Day 1".
        db.query("SELECT title FROM festival_dates WHERE id = 3").use { c ->
            c.moveToFirst(); assertEquals("Day 1", c.getString(0))
        }
    }
}
