package com.solbevia.fespli.service

/**
 * Whether a remote resource is being retrieved.
 */
enum class RemoteResourceState {
    WAITING,
    RETRIEVING
}
