/*
 * Holds the settings of a playlist maker: its name and image, plus the target, date, stage,
 * tracks-per-artist and sort-order choices. Most of these are mutable, so screens can change them
 * in place. matches tells whether a given option is the current selection, createDefault builds
 * the starting settings, and queryTrackIds hands the whole object to PlaylistTrackIdsQuery to
 * produce track ids. writeToParcel and PlaylistMakerCreator must handle the fields in the same
 * order, so changing a field means changing both.
 */
package app.festival

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.main.getStringByName
import app.playlistmaker.PlaylistTrackIdsQuery
import com.solbevia.fespli.data.AppDatabase
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.ImageType
import com.solbevia.fespli.model.SortOrder
import com.solbevia.fespli.model.TargetKind
import com.solbevia.fespli.model.TrackNumberPerArtist
import fm.radiocrazy.R
import io.reactivex.rxjava3.core.Observable

data class PlaylistMakerParameters(
    val name: String,
    val image: Image?,
    var target: TargetKind,
    var date: DateFilter,
    var stage: StageFilter,
    var numberOfTracksPerArtist: TrackNumberPerArtist,
    var order: SortOrder,
    var description: String
) : Parcelable {

    /** The name the playlist maker's screens use for [numberOfTracksPerArtist]. */
    var tracksPerArtist: TrackNumberPerArtist
        get() = numberOfTracksPerArtist
        set(value) { numberOfTracksPerArtist = value }

    /**
     * Observable.create defers the work. PlaylistTrackIdsQuery is the source and runs once per
     * subscriber, and it receives this instance by reference rather than a snapshot.
     */
    @Suppress("UNCHECKED_CAST")
    fun queryTrackIds(db: AppDatabase, context: Context): Observable<ArrayList<Int>> {
        return Observable.create(PlaylistTrackIdsQuery(db, this, context))
    }

    /**
     * Checks the option's runtime type in turn. For example, with a date filter holding ids 3 and
     * 4, SingleDate with dateId 4 matches, but AllDates does not.
     */
    fun matches(choice: TitleProvider): Boolean {
        if (choice is TargetKind) {
            return choice == target
        }
        if (choice is DateOption) {
            // AllDates pairs only with AnyDate, and SingleDate only with a DateIds list; any other
            // pairing, such as AllDates against DateIds, is false.
            if (date is DateFilter.AnyDate && choice is DateOption.AllDates) {
                return true
            }
            if (date is DateFilter.DateIds && choice is DateOption.SingleDate) {
                // The cast is spelled out because date is a var, which Kotlin won't smart-cast.
                return (date as DateFilter.DateIds).ids.contains(choice.dateId)
            }
            return false
        }
        if (choice is StageOption) {
            if (stage is StageFilter.AllStages && choice is StageOption.AllStageOption) {
                return true
            }
            // Stages follow the same pairing rule as dates.
            if (stage is StageFilter.StageIds && choice is StageOption.SelectedStageOption) {
                return (stage as StageFilter.StageIds).ids.contains(choice.stageId)
            }
            return false
        }
        if (choice is TrackNumberPerArtist) {
            return choice == numberOfTracksPerArtist
        }
        if (choice is SortOrder) {
            return choice == order
        }
        // An option of any other kind never counts as selected.
        return false
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PlaylistMakerParameters> = PlaylistMakerCreator()

        /**
         * The name comes from a string looked up by name when one exists, else the bundled
         * resource. The image is a NAMED reference rather than a URL, and the target, date and
         * stage choices start unrestricted.
         */
        fun createDefault(context: Context): PlaylistMakerParameters {
            return PlaylistMakerParameters(
                name = getStringByName(context, "playlist_maker_playlist_name") ?: context.getString(R.string.playlist_maker_playlist_name),
                image = Image(ImageType.NAMED, "playlist_maker_playlist_image", null, null),
                target = TargetKind.ALL,
                date = DateFilter.AnyDate,
                stage = StageFilter.AllStages,
                numberOfTracksPerArtist = TrackNumberPerArtist.ONE,
                order = SortOrder.START_AT,
                description = ""
            )
        }

        private class PlaylistMakerCreator : Parcelable.Creator<PlaylistMakerParameters> {
            override fun createFromParcel(parcel: Parcel): PlaylistMakerParameters {
                // Reads fields back in writeToParcel's order; any mismatch would misalign every
                // later read.
                return PlaylistMakerParameters(
                    parcel.readString()!!,
                    (if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel)),
                    TargetKind.valueOf(parcel.readString()!!),
                    parcel.readParcelable<DateFilter?>(PlaylistMakerParameters::class.java.getClassLoader()) as DateFilter,
                    parcel.readParcelable<StageFilter?>(PlaylistMakerParameters::class.java.getClassLoader()) as StageFilter,
                    TrackNumberPerArtist.valueOf(parcel.readString()!!),
                    SortOrder.valueOf(parcel.readString()!!),
                    parcel.readString()!!
                )
            }

            /**
             * Required by Parcelable.Creator for typed arrays; the slots start empty.
             */
            override fun newArray(size: Int): Array<PlaylistMakerParameters?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        // Flag 0 means no image data follows; 1 is followed by the image's own fields, which the
        // creator reads back through Image.CREATOR.
        if (image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            image.writeToParcel(out, flags)
        }
        // Enums are written by name, so a renamed constant makes valueOf fail on parcels written
        // before the rename.
        out.writeString(target.name)
        out.writeParcelable(date, flags)
        out.writeParcelable(stage, flags)
        out.writeString(numberOfTracksPerArtist.name)
        out.writeString(order.name)
        out.writeString(description)
    }
}
