/*
 * Creates the SQLite open helper for the app database. RoomOpenHelper runs createAllTables on a
 * fresh database, and on each open it turns foreign keys on and starts change tracking. It reports
 * the schema valid without checking it. One table list drives invalidation tracking, dropping and
 * clearing, and each DAO accessor returns a new DAO bound to this database.
 */
package com.solbevia.fespli.data

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import zd.ArtistDao
import zd.FestivalDateDao
import zd.StageDao
import zd.TimetableItemDao

/**
 * The implementation Room's builder loads for AppDatabase (`<name>_Impl`), written as the Room
 * annotation processor would generate it: the version 9 schema that AppDatabaseMigrations leads to.
 */
class AppDatabase_Impl : AppDatabase() {
    // In the companion: RoomDatabase's constructor already calls createInvalidationTracker().
    private companion object {
        /**
         * Child table first: dropAllTables and clearAllTables go in this order, so timetables rows
         * are removed before the parent rows they reference, which foreign_keys = ON would
         * otherwise reject.
         */
        val tables = arrayOf("timetables", "artists", "stages", "festival_dates")
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // RoomOpenHelper records version 9 and the identity string; an older file goes through the
        // migrations in config before use.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(9) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // type/value/width/height hold the thumbnail; tags defaults to '[]', so a row
                // inserted without tags reads back as an empty JSON list.
                db.execSQL("CREATE TABLE IF NOT EXISTS `artists` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `phonetic_name` TEXT, `type` TEXT, `value` TEXT, `width` INTEGER, `height` INTEGER, `tags` TEXT NOT NULL DEFAULT '[]', PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `stages` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `priority` INTEGER NOT NULL DEFAULT 0, `lineup_priority` INTEGER NOT NULL DEFAULT 0, `color_name` TEXT, `url` TEXT, `category` TEXT, `type` TEXT, `value` TEXT, `width` INTEGER, `height` INTEGER, PRIMARY KEY(`id`))")
                // The dates are nullable INTEGER columns, matching the nullable startAt/finishAt
                // of the entities.
                db.execSQL("CREATE TABLE IF NOT EXISTS `festival_dates` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `start_at` INTEGER, `finish_at` INTEGER, PRIMARY KEY(`id`))")
                // With NO ACTION, a parent row still referenced by a timetable cannot be deleted
                // or re-keyed while foreign keys are on; the check runs at the end of the
                // statement.
                db.execSQL("CREATE TABLE IF NOT EXISTS `timetables` (`id` INTEGER NOT NULL, `start_at` INTEGER, `finish_at` INTEGER, `artist_id` INTEGER NOT NULL, `stage_id` INTEGER NOT NULL, `festival_date_id` INTEGER NOT NULL, `is_liked` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`artist_id`) REFERENCES `artists`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`stage_id`) REFERENCES `stages`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`festival_date_id`) REFERENCES `festival_dates`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
                // Indexes on each foreign key column let per-artist, per-stage and per-date
                // lookups, and parent-delete checks, avoid scanning timetables.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_timetables_artist_id` ON `timetables` (`artist_id`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_timetables_stage_id` ON `timetables` (`stage_id`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_timetables_festival_date_id` ON `timetables` (`festival_date_id`)")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) = tables.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
            override fun onCreate(db: SupportSQLiteDatabase) {}
            override fun onOpen(db: SupportSQLiteDatabase) {
                // The open connection is stored in RoomDatabase's field before the tracker is set
                // up on it.
                mDatabase = db
                db.execSQL("PRAGMA foreign_keys = ON")
                // Sets up the tracker on this connection, so observers of the four tables hear
                // about later writes.
                internalInitInvalidationTracker(db)
            }
            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }, "fespli-schema-9")
        // The factory comes from Room's builder; with a null config.name the framework helper
        // opens an in-memory database.
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    /**
     * Watches the same four tables that dropAllTables and clearAllTables handle.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, *tables)

    /**
     * Each DELETE is a separate statement; the child-first order keeps foreign keys from failing.
     */
    override fun clearAllTables() = tables.forEach { openHelper.writableDatabase.execSQL("DELETE FROM `$it`") }

    /**
     * A fresh DAO on every call, each wrapping this database.
     */
    override fun timetableItemDao() = TimetableItemDao(this)
    override fun artistDao() = ArtistDao(this)
    override fun stageDao() = StageDao(this)
    override fun festivalDateDao() = FestivalDateDao(this)
}
