/*
 * Builds an Rx chain that turns playlist parameters into a new playlist on Apple Music or Spotify,
 * depending on which maker the object was built with. Both paths read the artist ids from the
 * parameters and ask the backend for those artists' track ids. They then create an empty playlist
 * and add the tracks in batches of 100, one request after another; Spotify also sets a cover. The
 * result is a PlaylistSource holding the playlist and the track ids. Spotify needs a live token
 * from the app's store; without one the chain starts the sign-in and emits nothing.
 */
package app.playlistmaker

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import androidx.core.graphics.drawable.toBitmap
import app.festival.PlaylistMakerParameters
import app.festival.PlaylistSource
import app.main.getDrawableByName
import app.network.ApiClient
import app.parcel.SystemClock
import applemusic.AppleMusicPlaylistMaker
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.api.ArtistsAppleMusicTrackIdsAPIParams
import com.solbevia.fespli.api.ArtistsSpotifyTrackIdsAPIParams
import com.solbevia.fespli.apple_music.api.AppleMusicLibraryPlaylistCreationRequest
import com.solbevia.fespli.apple_music.api.AppleMusicLibraryPlaylistTracksRequest
import com.solbevia.fespli.data.AppDatabase
import com.solbevia.fespli.model.ImageType
import com.solbevia.fespli.model.SpotifyPlaylist
import com.solbevia.fespli.spotify.api.SpoitfyCreatePlaylistParams
import com.solbevia.fespli.spotify.api.SpotifyAddTracksToPlaylistAPIParams
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import spotify.SpotifyPlaylistMaker
import java.io.ByteArrayOutputStream

/**
 * Creates a playlist of the festival's artists on Apple Music or Spotify: the artists that match
 * the parameters (from the database), their track ids (from the backend), then the playlist and
 * its tracks, 100 a request (through the service's web API). Runs on the io scheduler.
 */
class PlaylistCreation private constructor(
    private val maker: Any,
    private val api: ApiClient,
    private val database: AppDatabase,
) {
    /**
     * The two public constructors limit the maker to the two supported types. It is kept as Any
     * and sorted out by type in create.
     */
    constructor(maker: AppleMusicPlaylistMaker, api: ApiClient, database: AppDatabase) : this(maker as Any, api, database)
    constructor(maker: SpotifyPlaylistMaker, api: ApiClient, database: AppDatabase) : this(maker as Any, api, database)

    fun create(params: PlaylistMakerParameters, context: Context): Observable<PlaylistSource> {
        // A when over an Any value needs an else branch.
        val creation = when (maker) {
            is AppleMusicPlaylistMaker -> createOnAppleMusic(maker, params, context)
            is SpotifyPlaylistMaker -> createOnSpotify(maker, params, context)
            else -> Observable.error(IllegalStateException("Unknown playlist maker"))
        }
        // Every step runs on the io scheduler unless a step switches threads, as the Spotify
        // sign-in does.
        return creation.subscribeOn(Schedulers.io())
    }

    /**
     * Any error along the chain, such as a failed request, ends the Observable with that error.
     */
    private fun createOnAppleMusic(maker: AppleMusicPlaylistMaker, params: PlaylistMakerParameters, context: Context): Observable<PlaylistSource> =
        params.queryTrackIds(database, context)
            .flatMap { artistIds ->
                api.artistApi.fetchAppleMusicTrackIds(ArtistsAppleMusicTrackIdsAPIParams(artistIds, params.tracksPerArtist.count))
            }
            .flatMap { resource ->
                val ids = resource.data.attributes.ids
                // The playlist is created with no tracks; they are added below in batches.
                val request = AppleMusicLibraryPlaylistCreationRequest(
                    AppleMusicLibraryPlaylistCreationRequest.Attributes(params.name),
                    AppleMusicLibraryPlaylistCreationRequest.Relationships(AppleMusicLibraryPlaylistTracksRequest(arrayListOf()))
                )
                maker.api.createPlaylist(request).flatMap { response ->
                    // An empty response means there is no playlist to add the tracks to.
                    val playlist = response.data.firstOrNull()
                        ?: return@flatMap Observable.error<PlaylistSource>(Exception("Playlist doesn't exist"))
                    // Each batch waits for the previous one: 250 ids give three addTracks calls of
                    // 100, 100 and 50, in that order. With no ids the playlist is passed on with
                    // no call.
                    ids.chunked(100).fold(Observable.just(playlist)) { previous, chunk ->
                        previous.flatMap { maker.api.addTracks(playlist.id, AppleMusicLibraryPlaylistTracksRequest(ArrayList(chunk))).map { playlist } }
                    }.map<PlaylistSource> { PlaylistSource.AppleMusicPlaylistSource(it, ids) }
                }
            }

    private fun createOnSpotify(maker: SpotifyPlaylistMaker, params: PlaylistMakerParameters, context: Context): Observable<PlaylistSource> {
        val token = (context.applicationContext as? FespliApplication)?.store?.state?.spotifyToken
        // A token with no expiry counts as never expiring; one that expires at or before now
        // counts as missing.
        if (token == null || (token.expiresAt ?: Long.MAX_VALUE) <= SystemClock.currentTimeMillis()) {
            // Not signed in to Spotify: the sign-in opens, and its outcome comes back as an event
            // (ReceivedSpotifyToken starts the creation again). Nothing is emitted here.
            val activity = context as? Activity
                ?: return Observable.error(IllegalStateException("Spotify sign-in needs an activity"))
            // The sign-in data comes from the backend, and authorize runs on the main thread with
            // the activity.
            return api.spotifyTokenApi.fetchSpotifyToken()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { auth ->
                    maker.authorize(activity, auth)
                    // The returned Observable completes without a value once authorize has been
                    // called.
                    Observable.empty<PlaylistSource>()
                }
        }
        return params.queryTrackIds(database, context)
            .flatMap { artistIds ->
                api.artistApi.fetchSpotifyTrackIds(ArtistsSpotifyTrackIdsAPIParams(artistIds, params.tracksPerArtist.count))
            }
            .flatMap { resource ->
                val ids = resource.data.attributes.ids
                // Spotify playlists are created under a user, so the current user is fetched
                // first.
                maker.userApi.getCurrentUser()
                    .flatMap { user ->
                        maker.api.createPlaylist(user.id, SpoitfyCreatePlaylistParams(params.name, description = params.description))
                    }
                    .flatMap { playlist ->
                        // Spotify takes track URIs: id "abc" is sent as "spotify:track:abc".
                        ids.map { "spotify:track:$it" }.chunked(100).fold(Observable.just(playlist)) { previous, chunk ->
                            previous.flatMap { maker.api.addTracks(playlist.id, SpotifyAddTracksToPlaylistAPIParams(chunk)).map { playlist } }
                        }
                    }
                    .flatMap { playlist -> setCover(maker, playlist, params, context) }
                    .map<PlaylistSource> { PlaylistSource.SpotifyPlaylistSource(it, ids) }
            }
    }

    /**
     * Uploads the parameters' named image as the cover (a JPEG at quality 75, Base64 without
     * padding or line breaks). Without one, the playlist is fetched again.
     */
    private fun setCover(maker: SpotifyPlaylistMaker, playlist: SpotifyPlaylist, params: PlaylistMakerParameters, context: Context): Observable<SpotifyPlaylist> {
        // Only a NAMED image whose drawable is found by that name is uploaded; every other case
        // skips the upload.
        val image = params.image
        val drawable = if (image != null && image.type == ImageType.NAMED) context.getDrawableByName(image.name) else null
        if (drawable == null) {
            return maker.api.getPlaylist(playlist.id)
        }
        val out = ByteArrayOutputStream()
        // The drawable is rasterized at its intrinsic size before compression.
        drawable.toBitmap().compress(Bitmap.CompressFormat.JPEG, 75, out)
        val bytes = Base64.encode(out.toByteArray(), Base64.NO_PADDING or Base64.NO_WRAP or Base64.NO_CLOSE)
        // The body holds the Base64 text but is labeled image/jpeg.
        val body = RequestBody.create(MediaType.get("image/jpeg"), bytes)
        // The upload's response is dropped, and the playlist as it was before the upload is passed
        // on.
        return maker.api.uploadCoverImage(playlist.id, body).map { playlist }
    }
}
