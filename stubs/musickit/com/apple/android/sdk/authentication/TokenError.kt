/*
 * Stand-in for Apple's MusicKit authentication SDK (not served by any registry): the members the app
 * calls. Apple Music sign-in can't be had on this machine, so every sign-in ends with an error.
 */
package com.apple.android.sdk.authentication

/** Why no music user token came back; errorCode is the value carried in the result intent. */
enum class TokenError(val errorCode: Int) {
    UNKNOWN(0);

    companion object {
        @JvmStatic
        fun getErrorFromValue(value: Int): TokenError = values().firstOrNull { it.errorCode == value } ?: UNKNOWN
    }
}
