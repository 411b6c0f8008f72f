/*
 * Stand-in for Apple's MusicKit authentication SDK (not served by any registry): the members the app
 * calls.
 */
package com.apple.android.sdk.authentication

/** The outcome of a sign-in: a music user token, or the error that took its place. */
class TokenResult private constructor(val musicUserToken: String?, val error: TokenError?) {
    constructor(musicUserToken: String?) : this(musicUserToken, null)
    constructor(error: TokenError) : this(null, error)

    val isError: Boolean get() = error != null
}
