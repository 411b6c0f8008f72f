/*
 * Writes a festival timetable into the Room database as entity rows, using the DAOs. saveTimetable
 * inserts the stages first. Then, for each date, it inserts the date row, each artist the first
 * time it appears, and each timetable item, which refers to those rows by id. A map kept for the
 * length of one call shares artist entities across all dates, so each artist is inserted once per
 * call.
 */
package com.solbevia.fespli.data

import ce.ArtistEntity
import ce.ArtistImageEntity
import ce.FestivalDateEntity
import ce.StageEntity
import ce.StageImageEntity
import ce.TimetableItemEntity
import androidx.room.RoomDatabase
import app.festival.TimetableState
import zd.ArtistDao
import zd.FestivalDateDao
import zd.StageDao
import zd.TimetableItemDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun timetableItemDao(): TimetableItemDao
    abstract fun artistDao(): ArtistDao
    abstract fun stageDao(): StageDao
    abstract fun festivalDateDao(): FestivalDateDao

    fun saveTimetable(model: TimetableState) {
        // With no dates there is no first date to take stages from, so nothing is written.
        if (model.dates.isEmpty()) {
            return
        }

        // Stage entities are built from the stages of the first festival date only.
        val stageEntities = model.dates.first().stages.map {
            StageEntity(
                id = it.id,
                name = it.name,
                priority = it.priority,
                lineupPriority = it.lineupPriority,
                colorName = it.colorName,
                url = it.url,
                category = it.category,
                image = it.image?.let { image ->
                    StageImageEntity(image.type.name, image.url, image.width, image.height)
                },
            )
        }

        // All stages are inserted once, before any timetable item refers to them by stageId.
        val stageDao = this.stageDao()
        stageDao.insert(*stageEntities.toTypedArray())
        // Caches artists by id so an artist with several slots or days is inserted only once; for
        // example, artist 7 playing on both of two days gives one artist row and two timetable
        // items.
        val artistEntities = mutableMapOf<Int, ArtistEntity>()

        model.dates.forEach { festivalDate ->
            val festivalDateEntity = FestivalDateEntity(festivalDate)
            val festivalDateDao = this.festivalDateDao()
            // One row is written per festival date, before its timetable items take festivalDateId
            // from it.
            festivalDateDao.insert(festivalDateEntity)

            // A stage that is not in the first date's list has no entity, so that stage and all
            // its items are skipped.
            festivalDate.stages.forEach { stage ->
                val stageEntity = stageEntities.find { it.id == stage.id } ?: return@forEach

                stage.timetableItems.forEach { timetableItem ->
                    val artistEntity = if (artistEntities.containsKey(timetableItem.artist.id)) {
                        artistEntities[timetableItem.artist.id]
                    } else {
                        artistEntities[timetableItem.artist.id] = ArtistEntity(
                            id = timetableItem.artist.id,
                            name = timetableItem.artist.name,
                            phoneticName = timetableItem.artist.phoneticName,
                            thumbnail = timetableItem.artist.thumbnail?.let { image ->
                                ArtistImageEntity(image.type.name, image.url, image.size.width, image.size.height)
                            },
                            tags = timetableItem.artist.tags ?: ArrayList(),
                        )
                        val artistDao = this.artistDao()
                        artistDao.insert(artistEntities[timetableItem.artist.id]!!)
                        artistEntities[timetableItem.artist.id]
                    } ?: return@forEach
                    val timetableItemDao = this.timetableItemDao()
                    timetableItemDao.insert(
                        TimetableItemEntity(
                            id = timetableItem.id,
                            startAt = timetableItem.startAt,
                            finishAt = timetableItem.finishAt,
                            artistId = artistEntity.id,
                            stageId = stageEntity.id,
                            festivalDateId = festivalDateEntity.id,
                            isLiked = timetableItem.isLiked
                        )
                    )
                }
            }
        }
    }

    companion object
}
