package de

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.serializer
import java.lang.reflect.Type

/** The kotlinx-serialization calls the shipped code makes (minified name). */
object r_2 {
    /** The serializer of a type. */
    fun z(type: Type): KSerializer<Any> = serializer(type)

    /** A Json configured by [action], starting from [from] or the default configuration. */
    @Suppress("UNUSED_PARAMETER")
    fun c(from: Json?, action: (JsonBuilder) -> Unit, mask: Int): Json = Json(from ?: Json.Default) { action(this) }
}
