/*
 * Holds a version as three integer parts: major, minor and patch.
 */
package app.festival

data class AppVersion(
    val major: Int,
    val minor: Int,
    val patch: Int
)
