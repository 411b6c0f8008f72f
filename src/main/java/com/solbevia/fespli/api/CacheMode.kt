/*
 * Enum of cache modes, each carrying its string value.
 */
package com.solbevia.fespli.api

enum class CacheMode(val value: String) {
    CACHE("cache"),
    NORMAL("normal");

    /**
     * Empty companion allows extensions on CacheMode.Companion.
     */
    companion object
}
