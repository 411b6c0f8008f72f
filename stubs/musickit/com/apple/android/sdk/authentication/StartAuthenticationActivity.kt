/*
 * Stand-in for Apple's MusicKit authentication SDK (not served by any registry): the sign-in screen.
 * Apple Music sign-in can't be had on this machine, so it finishes at once with the result the SDK
 * gives when no token could be fetched: extra "music_user_token_error" = TokenError.UNKNOWN.
 */
package com.apple.android.sdk.authentication

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class StartAuthenticationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED, Intent().putExtra("music_user_token_error", TokenError.UNKNOWN.errorCode))
        finish()
    }
}
