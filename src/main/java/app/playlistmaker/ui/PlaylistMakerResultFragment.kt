/*
 * Shows the result of a playlist-maker run. onCreate reads the parameters and the created playlist
 * from the arguments. onCreateView inflates the data-binding layout, applies colors and strings
 * from the host activity's AppState, and keeps references to the image, message and two buttons.
 * onViewCreated fills them from the result, falling back to the parameters. onClick opens Apple
 * Music or Spotify for the result, or asks the parent PlaylistMakerFragment to close it, so the
 * views must be bound before any click arrives.
 */
package app.playlistmaker.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.action.AppState
import app.databinding.PlaylistMakerResultBinding
import app.festival.PlaylistMakerParameters
import app.festival.PlaylistSource
import app.festival.PlaylistSource.AppleMusicPlaylistSource
import app.festival.PlaylistSource.SpotifyPlaylistSource
import app.parcel.AppHelpers.getActivityHost
import app.parcel.parseUriOrNull
import app.ui.setImage
import app.util.PluginExceptions
import com.solbevia.fespli.model.ImageType
import fm.radiocrazy.R

class PlaylistMakerResultFragment : Fragment(), View.OnClickListener {

    companion object {}

    /**
     * These are assigned in onCreateView; reading one before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageView: ImageView
    lateinit var messageTextView: TextView
    lateinit var openButton: Button
    lateinit var closeButton: Button

    /**
     * Both stay null when the arguments or their keys are absent, and every later use checks for
     * null.
     */
    var parameters: PlaylistMakerParameters? = null
    var result: PlaylistSource? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The keys must match the ones under which the arguments bundle was filled, or both values
        // silently stay null.
        parameters = arguments?.getParcelable("PARAMETERS")
        result = arguments?.getParcelable("RESULT")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: PlaylistMakerResultBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_playlist_maker_result, container, false)

        // A missing host or state gives null, and the binding then gets null colors and strings. A
        // state of another type makes the cast throw.
        val state = getActivityHost(this)?.state as AppState?

        binding.setColors(state?.colors)
        binding.setStrings(state?.strings)

        val root = binding.root
        imageView = root.findViewById(R.id.playlist_maker_result_image)
        messageTextView = root.findViewById(R.id.playlist_maker_result_message)
        openButton = root.findViewById(R.id.playlist_maker_result_open_button)
        closeButton = root.findViewById(R.id.playlist_maker_result_close_button)

        openButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For Spotify this is the first playlist image, for Apple Music the artwork. If there is
        // no result, or it has no image, the parameters' image is used, and setImage gets null
        // when that is missing too.
        imageView.setImage(
            result?.let { res ->
                when (res) {
                    is SpotifyPlaylistSource ->
                        res.playlist.images.firstOrNull()?.let {
                            // Width and height are copied onto the image after construction rather
                            // than passed to the constructor.
                            com.solbevia.fespli.model.Image(
                                ImageType.WEB,
                                it.url,
                                null,
                                null
                            ).apply {
                                width = it.width
                                height = it.height
                            }
                        }
                    is AppleMusicPlaylistSource ->
                        res.playlist.attributes.artwork?.let {
                            com.solbevia.fespli.model.Image(
                                ImageType.WEB,
                                it.url,
                                null,
                                null
                            ).apply {
                                width = it.width
                                height = it.height
                            }
                        }
                }
            }
            ?: parameters?.image
        )

        // For example, description "Road trip" and 12 Spotify ids give "<completed>\n\nRoad
        // trip\n<total tracks>: 12". Without a context the text is empty.
        messageTextView.text =
            context?.let { context ->
                val builder = StringBuilder()
                builder.append(context.getString(R.string.playlist_maker_completed)).append("\n")
                parameters?.description?.let { description -> builder.append("\n").append(description) }
                result?.let { res ->
                    val total = when (res) {
                        is SpotifyPlaylistSource -> res.ids.size
                        is AppleMusicPlaylistSource -> res.ids.size
                    }
                    builder.append("\n").append(context.getString(R.string.playlist_maker_total_tracks)).append(": ").append(total)
                }

                builder.toString()
            } ?: ""

        // With no result, the open button keeps the label from the layout.
        when (result) {
            is AppleMusicPlaylistSource ->
                openButton.text = getString(R.string.playlist_maker_open_apple_music)
            is SpotifyPlaylistSource ->
                openButton.text = getString(R.string.playlist_maker_open_spotify)
            null -> {}
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.playlist_maker_result_open_button -> {
                when (result) {
                    is AppleMusicPlaylistSource -> {
                        // This opens the installed Apple Music app if the package manager has a
                        // launch intent for it. Otherwise it opens the store listing through a
                        // market URI. The playlist itself is not passed to the app.
                        context?.packageManager?.let { pm ->
                            fun launchAppleMusic() =
                                startActivity(
                                    pm.getLaunchIntentForPackage("com.apple.android.music") ?:
                                    Intent(Intent.ACTION_VIEW).apply {
                                        data = Uri.parse("market://details?id=com.apple.android.music")
                                    }
                                )
                            launchAppleMusic()
                        }
                    }
                    is SpotifyPlaylistSource -> {
                        (result as SpotifyPlaylistSource).playlist.let { playlist ->
                            context?.let { context ->
                                fun checkSpotifyInstalled() =
                                    try {
                                        // getPackageInfo throws NameNotFoundException when the
                                        // package is not installed, and that exception becomes
                                        // false. Flag 0 asks for no extra package details.
                                        context.packageManager.getPackageInfo("com.spotify.music", 0)
                                        true
                                    } catch (tr: PackageManager.NameNotFoundException) { false }

                                fun launchSpotify() =
                                    startActivity(
                                        Intent(Intent.ACTION_VIEW).apply {
                                            // The referrer extra names this app's package through
                                            // the android-app scheme as the source of the view
                                            // intent.
                                            this.data = parseUriOrNull(playlist.uri)
                                            this.putExtra(
                                                Intent.EXTRA_REFERRER, Uri.parse("android-app://${context.packageName}")
                                            )
                                        }
                                    )

                                fun launchWeb() {
                                    // The web fallback uses the "spotify" entry of the playlist's
                                    // external URLs. If that entry is missing, the uri is null,
                                    // and whatever startActivity throws is caught and reported
                                    // instead of crashing.
                                    val uri = playlist.externalUrls["spotify"]?.let(::parseUriOrNull)
                                    try {
                                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                                    }
                                    catch (tr: Throwable) {
                                        PluginExceptions.report(tr)
                                    }
                                }

                                // The installed app is preferred, and the web link is used only
                                // when the package check fails.
                                if (checkSpotifyInstalled()) launchSpotify() else launchWeb()
                            }
                        }
                    }
                    null -> {}
                }
            }
            // The safe cast makes this a no-op unless the parent fragment is a
            // PlaylistMakerFragment.
            R.id.playlist_maker_result_close_button -> {
                (parentFragment as? PlaylistMakerFragment)?.closeResult()
            }
            else -> {}
        }
    }

}
