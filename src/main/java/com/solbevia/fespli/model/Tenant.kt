/*
 * Holds one tenant's settings as a serializable value with mutable fields and defaults, plus a
 * single shared default instance.
 */
package com.solbevia.fespli.model

import kotlinx.serialization.Serializable

/**
 * Properties left out of decoded input take the constructor defaults.
 */
@Serializable
data class Tenant(var name: String = "primary",
                  var prefix: String? = null,
                  var baseURL: String = "https://dev-console.example",
                  var basicAuthUsername: String = "<basic-auth-username>",
                  var basicAuthPassword: String = "<basic-auth-password>",
                  var customUrlScheme: String = "fespli",
                  var userAgent: String = "FESPLI",
                  var useGps: Boolean = true,
                  var artistImageAspectRatio: Float = 4f / 3f,
                  var lineupSectionedBy: LineupSectionedBy = LineupSectionedBy.STAGE,
                  var timetableNumberOfDefaultVisibleStages: Float = 3.5f,
                  var timetableNumberOfMaxVisibleStages: Float = 20.0f,
                  var timetableNumberOfMinVisibleStages: Float = 2f) {
    /**
     * Every property is var, so a change made through defaultTenant is seen by every reader of it.
     */
    companion object {
        /**
         * Makes defaultTenant a static field on Tenant for Java callers, with no Companion getter.
         */
        @JvmField
        val defaultTenant: Tenant = Tenant()
    }
}
