package com.solbevia.fespli

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

/**
 * Plays the media of the "player_url" extra full screen, with the platform's playback controls.
 */
class PlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoView = VideoView(this)
        setContentView(videoView)
        videoView.setMediaController(MediaController(this).apply { setAnchorView(videoView) })
        intent.getStringExtra("player_url")?.let { videoView.setVideoURI(Uri.parse(it)) }
        videoView.setOnPreparedListener { videoView.start() }
    }
}
