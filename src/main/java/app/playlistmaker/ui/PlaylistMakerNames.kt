package app.playlistmaker.ui

import android.content.Intent
import android.os.Bundle
import app.action.Action
import app.main.MainActivity
import app.main.PresenterWithWeakView
import app.ui.widgets.LinkHandler
import com.apple.android.sdk.authentication.StartAuthenticationActivity
import com.solbevia.fespli.api.AppleMusicToken
import com.solbevia.fespli.model.AppleMusicLibraryPlaylist

// The names the playlist maker's screens use for members that exist under other names.

internal fun LinkHandler.detach() = release()

internal fun MainActivity.getStore(): PresenterWithWeakView? = store

/**
 * Starts Apple Music sign-in with the developer token. The result comes back to the activity with
 * request code 20 (MainActivity.onActivityResult), which ends in ReceivedAppMusicToken or
 * FailedToRetrieveAppleMusicToken.
 */
internal fun MainActivity.onAppleMusicTokenReceived(token: AppleMusicToken) {
    val intent = Intent(appleMusicAuthManager.context, StartAuthenticationActivity::class.java)
    intent.putExtras(Bundle().apply { putString("developer_token", token.developerToken) })
    startActivityForResult(intent, 20)
}

internal fun MainActivity.onAppleMusicTokenFailed(throwable: Throwable) {
    store?.dispatch(Action.FailToReceiveAppleMusicUserToken(throwable))
}

/** The artwork of a playlist whose attributes may be absent. */
internal val AppleMusicLibraryPlaylist.Attributes?.artwork: AppleMusicLibraryPlaylist.Artwork?
    get() = this?.artwork
