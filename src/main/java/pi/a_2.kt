package pi

/** The name the shipped code gives kotlinx-serialization's Json (minified). */
typealias a_2 = kotlinx.serialization.json.Json
