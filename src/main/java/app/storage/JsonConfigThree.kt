package app.storage

import kotlinx.serialization.json.JsonBuilder

/**
 * A JsonBuilder block that can be passed as a value wherever one is expected.
 */
object JsonConfigThree: (JsonBuilder) -> Unit {
    override fun invoke(p1: JsonBuilder) {
        // Keeps the default Json settings.
    }
}
