/*
 * Room schema migrations that take the database from version 1 up to 9, each `Migration(start,
 * end)` moving exactly one version so Room can chain them; an upgrade from 3 to 9 runs 3→4 through
 * 8→9 in order. Most steps add columns to stages or artists with ALTER TABLE. Steps 1→2 and 6→7
 * instead rebuild a table: they copy chosen columns into a backup table, drop the original and
 * rename the copy.
 */
package app.storage

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object AppDatabaseMigrations {
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The copy declares only these seven columns and keeps the foreign keys to artists,
            // stages and festival_dates, so any other column of the old timetables table is lost
            // when the original is dropped.
            database.execSQL("CREATE TABLE `timetables_backup` (`id` INTEGER NOT NULL, `start_at` INTEGER, `finish_at` INTEGER, `artist_id` INTEGER NOT NULL, `stage_id` INTEGER NOT NULL, `festival_date_id` INTEGER NOT NULL, `is_liked` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`artist_id`) REFERENCES `artists`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`stage_id`) REFERENCES `stages`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`festival_date_id`) REFERENCES `festival_dates`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
            // Copies every row by column name; this must run before the DROP below or the data is
            // gone.
            database.execSQL("INSERT INTO `timetables_backup` (id, start_at, finish_at, artist_id, stage_id, festival_date_id, is_liked) SELECT id, start_at, finish_at, artist_id, stage_id, festival_date_id, is_liked FROM timetables")
            database.execSQL("DROP TABLE `timetables`")
            // Renaming gives the copy the table name the rest of the schema uses.
            database.execSQL("ALTER TABLE `timetables_backup` RENAME TO `timetables`")
            // In SQLite, dropping the old table also dropped its indexes, so the index on each
            // foreign-key column is created again on the renamed table.
            database.execSQL("CREATE  INDEX `index_timetables_artist_id` ON `timetables` (`artist_id`)")
            database.execSQL("CREATE  INDEX `index_timetables_stage_id` ON `timetables` (`stage_id`)")
            database.execSQL("CREATE  INDEX `index_timetables_festival_date_id` ON `timetables` (`festival_date_id`)")
        }
    }
    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite needs a default to add a NOT NULL column, so existing artist rows get the
            // text '[]' as their tags.
            database.execSQL("ALTER TABLE artists ADD tags TEXT NOT NULL DEFAULT '[]'")
        }
    }
    val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The column is nullable with no default, so existing stages get NULL.
            database.execSQL("ALTER TABLE stages ADD url TEXT")
        }
    }
    val MIGRATION_4_5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing stages start with priority 0.
            database.execSQL("ALTER TABLE stages ADD priority INTEGER NOT NULL DEFAULT 0")
        }
    }
    val MIGRATION_5_6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Nullable, so existing rows hold NULL.
            database.execSQL("ALTER TABLE stages ADD category TEXT")
        }
    }
    val MIGRATION_6_7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Rebuild keeping only these five columns, with no foreign keys or indexes; any other
            // column of the old festival_dates table is dropped with it.
            database.execSQL("CREATE TABLE `festival_dates_backup` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `start_at` INTEGER, `finish_at` INTEGER, PRIMARY KEY(`id`))")
            database.execSQL("INSERT INTO `festival_dates_backup` (id, title, subtitle, start_at, finish_at) SELECT id, title, subtitle, start_at, finish_at FROM festival_dates")
            database.execSQL("DROP TABLE `festival_dates`")
            database.execSQL("ALTER TABLE `festival_dates_backup` RENAME TO `festival_dates`")
        }
    }
    val MIGRATION_7_8 = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing stages start with lineup_priority 0.
            database.execSQL("ALTER TABLE stages ADD lineup_priority INTEGER NOT NULL DEFAULT 0")
        }
    }
    val MIGRATION_8_9 = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // ALTER TABLE adds one column per statement, so four statements are needed; all four
            // columns are nullable, so existing stages get NULL.
            database.execSQL("ALTER TABLE stages ADD type TEXT")
            database.execSQL("ALTER TABLE stages ADD value TEXT")
            database.execSQL("ALTER TABLE stages ADD width INTEGER")
            database.execSQL("ALTER TABLE stages ADD height INTEGER")
        }
    }
}
