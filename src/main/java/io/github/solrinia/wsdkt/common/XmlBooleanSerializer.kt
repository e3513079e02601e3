/*
 * Converts Booleans to and from XML boolean text. Encoding always writes true or false, while
 * decoding also accepts 1 and 0. The XmlBoolean alias lets a property use this serializer just by
 * its type.
 */
package io.github.solrinia.wsdkt.common

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object XmlBooleanSerializer : KSerializer<Boolean> {
    /**
     * The descriptor has a string kind, so the value is handled as text.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("XmlBoolean", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Boolean) {
        encoder.encodeString(if (value) "true" else "false")
    }

    override fun deserialize(decoder: Decoder): Boolean {
        // Matching is case-sensitive, so any other text, such as TRUE, throws
        // IllegalStateException.
        return when (decoder.decodeString()) {
            "true", "1" -> true
            "false", "0" -> false
            else -> error("Invalid XML boolean value. Expected 0, 1, false, or true")
        }
    }
}

typealias XmlBoolean = @Serializable(XmlBooleanSerializer::class) Boolean
