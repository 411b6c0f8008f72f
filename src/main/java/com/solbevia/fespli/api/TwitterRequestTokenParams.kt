/*
 * Request body whose callback_action is "signin", "retrieve" or "connect", from
 * TwitterLoginCallbackAction.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TwitterRequestTokenParams(
    @SerialName("callback_action") val callbackAction: TwitterLoginCallbackAction
)
