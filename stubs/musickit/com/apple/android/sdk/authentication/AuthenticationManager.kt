/*
 * Stand-in for Apple's MusicKit authentication SDK (not served by any registry): the members the app
 * calls.
 */
package com.apple.android.sdk.authentication

import android.content.Context

/** Holds the context that the sign-in intent (StartAuthenticationActivity) is built from. */
class AuthenticationManager(@JvmField val context: Context, @Suppress("UNUSED_PARAMETER") flags: Int)
