package app.festival

import com.apple.android.sdk.authentication.TokenError

/**
 * Message is the error's name and its error code, joined by a colon.
 */
class AuthenticationException(authError: TokenError) :
  Throwable("${authError.name}:${authError.errorCode}")
