/*
 * Maps java.util.Date to and from a JSON number of epoch seconds, reusing Double's descriptor.
 */
package app.network

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.serializer
import java.util.Date

object EpochSecondsDateSerializer : KSerializer<Date> {
    override val descriptor: SerialDescriptor = serializer<Double>().descriptor

    override fun serialize(encoder: Encoder, value: Date) {
        encoder.encodeDouble(value.time.toDouble() / 1000)
    }

    /**
     * The fractional part is truncated, so 1.9 seconds becomes 1 and then 1000 ms.
     */
    override fun deserialize(decoder: Decoder): Date =
        Date(decoder.decodeDouble().toLong() * 1000)
}
