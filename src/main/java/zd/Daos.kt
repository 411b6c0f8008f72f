/*
 * Stores and loads timetable items, artists, stages and festival dates with hand-written SQL on a
 * RoomDatabase. Each insert writes one INSERT OR REPLACE per entity, and each getAll reads every
 * row of its table. The cursor's columns are mapped by position, so the SELECT column order and
 * the indexes in the row lambda must match. Nested images are flattened into type, value, width
 * and height columns, and tag lists and stage categories are stored as JSON text.
 */
package zd

import android.database.Cursor
import androidx.room.RoomDatabase
import ce.ArtistEntity
import ce.ArtistImageEntity
import ce.FestivalDateEntity
import ce.StageEntity
import ce.StageImageEntity
import ce.TimetableItemEntity
import com.solbevia.fespli.model.StageCategory
import com.solbevia.fespli.model.Tag
import java.util.Date
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/*
 * The data access objects of AppDatabase, written as Room would generate them from the entities
 * (the build has no Room annotation processor). Dates are kept as epoch milliseconds.
 */

private fun RoomDatabase.write(sql: String, args: Array<Any?>) = openHelper.writableDatabase.execSQL(sql, args)

/**
 * Drains the cursor into a list, and use closes the cursor even if a row lambda throws; a null
 * from the row lambda ends the sequence, so row must return non-null values.
 */
private fun <T> RoomDatabase.readAll(sql: String, args: Array<Any?> = emptyArray(), row: (Cursor) -> T): List<T> =
    query(sql, args).use { c -> generateSequence { if (c.moveToNext()) row(c) else null }.toList() }

/**
 * These null-aware getters turn a SQL NULL into Kotlin null instead of reading it as a value.
 */
private fun Cursor.str(i: Int): String? = if (isNull(i)) null else getString(i)
private fun Cursor.int(i: Int): Int? = if (isNull(i)) null else getInt(i)
private fun Cursor.date(i: Int): Date? = if (isNull(i)) null else Date(getLong(i))

class TimetableItemDao(private val db: RoomDatabase) {
    // Each entity is its own statement, with no transaction in this code; a row whose key clashes
    // is replaced rather than rejected, and isLiked is stored as 1 or 0.
    fun insert(vararg items: TimetableItemEntity) = items.forEach {
        db.write("INSERT OR REPLACE INTO timetables (id, start_at, finish_at, artist_id, stage_id, festival_date_id, is_liked) VALUES (?, ?, ?, ?, ?, ?, ?)",
            arrayOf(it.id, it.startAt?.time, it.finishAt?.time, it.artistId, it.stageId, it.festivalDateId, if (it.isLiked) 1 else 0))
    }

    fun getAll(): List<TimetableItemEntity> =
        db.readAll("SELECT id, start_at, finish_at, artist_id, stage_id, festival_date_id, is_liked FROM timetables") {
            // Any non-zero is_liked reads as true; start and finish come back null when their
            // columns are NULL.
            TimetableItemEntity(it.getInt(0), it.date(1), it.date(2), it.getInt(3), it.getInt(4), it.getInt(5), it.getInt(6) != 0)
        }

    // Changes only is_liked; an id with no row updates nothing.
    fun updateLiked(id: Int, isLiked: Boolean) =
        db.write("UPDATE timetables SET is_liked = ? WHERE id = ?", arrayOf(if (isLiked) 1 else 0, id))
}

class ArtistDao(private val db: RoomDatabase) {
    /**
     * The same serializer encodes the tag list into the tags column on insert and decodes it on
     * read, so the column must always hold a JSON array.
     */
    private val tags = ListSerializer(Tag.serializer())

    fun insert(vararg artists: ArtistEntity) = artists.forEach {
        // The thumbnail's name goes into the value column; a null thumbnail writes NULL to all
        // four image columns.
        db.write("INSERT OR REPLACE INTO artists (id, name, phonetic_name, type, value, width, height, tags) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf(it.id, it.name, it.phoneticName, it.thumbnail?.type, it.thumbnail?.name, it.thumbnail?.width, it.thumbnail?.height,
                Json.encodeToString(tags, it.tags)))
    }

    fun getAll(): List<ArtistEntity> =
        db.readAll("SELECT id, name, phonetic_name, type, value, width, height, tags FROM artists") {
            // A thumbnail is rebuilt only when its type column is non-null; a NULL value becomes
            // "" and width or height may be null.
            ArtistEntity(it.getInt(0), it.getString(1), it.str(2),
                it.str(3)?.let { type -> ArtistImageEntity(type, it.str(4) ?: "", it.int(5), it.int(6)) },
                Json.decodeFromString(tags, it.getString(7)))
        }
}

class StageDao(private val db: RoomDatabase) {
    fun insert(vararg stages: StageEntity) = stages.forEach {
        // The category is JSON text, or NULL when absent; the image is flattened the same way as
        // an artist's thumbnail.
        db.write("INSERT OR REPLACE INTO stages (id, name, priority, lineup_priority, color_name, url, category, type, value, width, height) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf(it.id, it.name, it.priority, it.lineupPriority, it.colorName, it.url,
                it.category?.let { c -> Json.encodeToString(StageCategory.serializer(), c) },
                it.image?.type, it.image?.value, it.image?.width, it.image?.height))
    }

    fun getAll(): List<StageEntity> =
        db.readAll("SELECT id, name, priority, lineup_priority, color_name, url, category, type, value, width, height FROM stages") {
            // The category is decoded only from a non-null column; the image is rebuilt from
            // columns 7 to 10 the same way as an artist's thumbnail.
            StageEntity(it.getInt(0), it.getString(1), it.getInt(2), it.getInt(3), it.str(4), it.str(5),
                it.str(6)?.let { c -> Json.decodeFromString(StageCategory.serializer(), c) },
                it.str(7)?.let { type -> StageImageEntity(type, it.str(8) ?: "", it.int(9), it.int(10)) })
        }
}

class FestivalDateDao(private val db: RoomDatabase) {
    fun insert(vararg dates: FestivalDateEntity) = dates.forEach {
        // The entity's name is written to the title column and read back from it by getAll.
        db.write("INSERT OR REPLACE INTO festival_dates (id, title, subtitle, start_at, finish_at) VALUES (?, ?, ?, ?, ?)",
            arrayOf(it.id, it.name, it.subtitle, it.startAt?.time, it.finishAt?.time))
    }

    fun getAll(): List<FestivalDateEntity> =
        db.readAll("SELECT id, title, subtitle, start_at, finish_at FROM festival_dates") {
            FestivalDateEntity(it.getInt(0), it.getString(1), it.str(2), it.date(3), it.date(4))
        }
}
