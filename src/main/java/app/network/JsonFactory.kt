package app.network

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/** ApiSerialModule's builder action: the Json configuration plus the extra module. */
typealias JsonBuilderAction = SerializersModuleConfigurator

/** The base module of every [Json] that [createJson] makes. */
val baseSerializersModule: SerializersModule get() = ApiSerialModule.module

/** The one Json factory of the app (API responses, stores, seed data). */
fun createJson(): Json = ApiSerialModule.createRetrofit()
