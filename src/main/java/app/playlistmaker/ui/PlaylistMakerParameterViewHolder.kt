/*
 * Forwards taps on the Apple Music and Spotify service buttons of one playlist-maker parameter row
 * to the LinkClickListener, with the holder itself as the click handler for both.
 */
package app.playlistmaker.ui

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import fm.radiocrazy.R

class PlaylistMakerParameterViewHolder(view: View, val listener: LinkClickListener) :
    PlaylistMakerViewHolder(view), View.OnClickListener {

    val appleMusicButton: AppCompatButton =
        view.findViewById(R.id.playlist_maker_parameter_services_apple_music)
    val spotifyButton: AppCompatButton =
        view.findViewById(R.id.playlist_maker_parameter_services_spotify)

    init {
        appleMusicButton.setOnClickListener(this)
        spotifyButton.setOnClickListener(this)
    }

    /**
     * Views are matched by identity, so a tap on any other view falls through to the empty branch
     * and does nothing.
     */
    override fun onClick(v: View?) = when (v) {
        appleMusicButton -> listener.onAppleMusicClick()
        spotifyButton -> listener.onSpotifyClick()
        else -> {}
    }
}
