package app.festival

import com.apple.android.sdk.authentication.a_2

/**
 * Message is the error's name and its c value, joined by a colon.
 */
class AuthenticationException(authError: a_2) :
  Throwable("${authError.name}:${authError.c}")
