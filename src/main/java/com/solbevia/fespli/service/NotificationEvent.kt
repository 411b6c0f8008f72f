package com.solbevia.fespli.service

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NotificationEvent {
    /**
     * Serialized as "resource_updated"; the Kotlin constant name never appears in payloads.
     */
    @SerialName("resource_updated")
    RESOURCE_UPDATED
    ;

    companion object {
        /** The name push messages' handling gives RESOURCE_UPDATED. */
        val update = RESOURCE_UPDATED
    }
}
