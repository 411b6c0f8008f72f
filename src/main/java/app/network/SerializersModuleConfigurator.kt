package app.network

import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus

/**
 * Configures a [JsonBuilder] and sets its serializers module to the base module
 * combined with [serializersModule].
 */
class SerializersModuleConfigurator(private val serializersModule: SerializersModule) :
    ((JsonBuilder) -> Unit) {

    /**
     * Configures the supplied [moshiBuilder]. Adds the [serializersModule] to the supplied [moshiBuilder].
     *
     * @param moshiBuilder The builder to configure.
     */
    override fun invoke(moshiBuilder: JsonBuilder) {
        moshiBuilder.ignoreUnknownKeys = true
        moshiBuilder.explicitNulls = true
        moshiBuilder.coerceInputValues = true
        moshiBuilder.isLenient = true
        moshiBuilder.allowSpecialFloatingPointValues = true
        moshiBuilder.serializersModule = baseSerializersModule + serializersModule
    }
}
