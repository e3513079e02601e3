/*
 * Maps a list of strings to one space-joined string and back, as a primitive string in the serial
 * format.
 */
package io.github.solrinia.wsdkt.wsdiscovery

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SpaceSeparatedStringListSerializer : KSerializer<List<String>> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("SpaceSeparatedStringList", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: List<String>) {
        // Any element holding a space fails with IllegalArgumentException, since it could not be
        // told apart from the separator after decoding.
        require(value.all { !it.contains(" ") }) { "List contains a space but that is the separator" }
        encoder.encodeString(value.joinToString(" "))
    }

    /**
     * Empty and blank tokens are dropped: "a  b" splits to ["a", "", "b"] and yields ["a", "b"],
     * and an empty list encodes to "" and decodes to an empty list again.
     */
    override fun deserialize(decoder: Decoder) = decoder.decodeString().split(" ").filter(String::isNotBlank).map { it.trim() }
}
