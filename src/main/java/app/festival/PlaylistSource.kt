/*
 * Wraps a playlist from Spotify or Apple Music together with its track ids, and lets the sealed
 * type cross Parcels. Each variant writes its playlist first and its ids second, and its CREATOR
 * reads them back in that same order, so the writer and the reader must change together. Equality
 * and hashing cover both the playlist and the id list.
 */
package app.festival

import android.os.Parcel
import android.os.Parcelable
import com.solbevia.fespli.api.PartialResourceData
import com.solbevia.fespli.model.AppleMusicLibraryPlaylist
import com.solbevia.fespli.model.SpotifyPlaylist
import kotlinx.parcelize.parcelableCreator

sealed class PlaylistSource : Parcelable {
    class SpotifyPlaylistSource(
        var playlist: SpotifyPlaylist,
        var ids: ArrayList<String>
    ) : PlaylistSource() {
        companion object CREATOR : Parcelable.Creator<SpotifyPlaylistSource> {
            /**
             * Reads the playlist and then the String list, and the !! throws if the list read back
             * is null.
             */
            override fun createFromParcel(source: Parcel): SpotifyPlaylistSource = SpotifyPlaylistSource(
                SpotifyPlaylist.CREATOR.createFromParcel(source),
                source.createStringArrayList()!!
            )

            override fun newArray(size: Int): Array<SpotifyPlaylistSource?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        /**
         * Write order must mirror createFromParcel: playlist first, then ids.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            playlist.writeToParcel(dest, flags)
            dest.writeStringList(ids)
        }

        /**
         * Checks the variant first, so a Spotify source and an Apple Music source never compare
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SpotifyPlaylistSource) return false
            if (playlist != other.playlist) return false
            if (ids != other.ids) return false
            return true
        }

        override fun hashCode(): Int {
            var result = playlist.hashCode()
            result = 31 * result + ids.hashCode()
            return result
        }

        override fun toString(): String {
            return "Spotify(playlist=$playlist, ids=$ids)"
        }
    }

    class AppleMusicPlaylistSource(
        var playlist: AppleMusicLibraryPlaylist,
        var ids: ArrayList<PartialResourceData>
    ) : PlaylistSource() {
        companion object CREATOR : Parcelable.Creator<AppleMusicPlaylistSource> {
            /**
             * Reads the playlist, then an Int count, then that many PartialResourceData values
             * through the parcelize creator, and a count of 0 gives an empty list.
             */
            override fun createFromParcel(source: Parcel): AppleMusicPlaylistSource {
                val playlist = AppleMusicLibraryPlaylist.CREATOR.createFromParcel(source)
                val size = source.readInt()
                return AppleMusicPlaylistSource(
                    playlist = playlist,
                    ids = ArrayList<PartialResourceData>(size).also {
                        for (i in 0 until size) {
                            it.add(parcelableCreator<PartialResourceData>().createFromParcel(source))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<AppleMusicPlaylistSource?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        /**
         * createFromParcel expects an Int count ahead of the items, so writeSizeAndIterator has to
         * put the size of ids first. Each id then writes itself in list order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            playlist.writeToParcel(dest, flags)
            ListParcelWriter.writeSizeAndIterator(ids, dest).forEach {
                it.writeToParcel(dest, flags)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AppleMusicPlaylistSource) return false
            if (playlist != other.playlist) return false
            if (ids != other.ids) return false
            return true
        }

        /**
         * playlist and ids are vars, so replacing or editing them changes the hash of an instance
         * already stored.
         */
        override fun hashCode(): Int {
            var result = playlist.hashCode()
            result = 31 * result + ids.hashCode()
            return result
        }

        override fun toString(): String {
            return "AppleMusic(playlist=$playlist, ids=$ids)"
        }
    }
}
