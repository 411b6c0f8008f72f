package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What the app does once Twitter calls back: sign in, retrieve the stored token, or connect the
 * account to the signed-in user. The value comes back as the callback_action of the callback.
 */
@Serializable
enum class TwitterLoginCallbackAction {
    @SerialName("signin")
    SIGNIN,

    @SerialName("retrieve")
    RETRIEVE,

    @SerialName("connect")
    CONNECT
}
