/*
 * Maps ScannerElementName to a prefixed string and back: serialize writes wscn: plus the enum
 * name, and deserialize takes the part after the colon, so wscn:ScannerStatus yields
 * ScannerStatus.
 */
package io.github.solrinia.wsdkt.scannerelements

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ScannerElementNameSerializer : KSerializer<ScannerElementName> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Name", PrimitiveKind.STRING)

    private const val PREFIX = "wscn:"

    override fun serialize(encoder: Encoder, value: ScannerElementName) {
        encoder.encodeString(PREFIX + value.name)
    }

    override fun deserialize(decoder: Decoder): ScannerElementName {
        val encoded = decoder.decodeString()
        val cleanEncoded = encoded.split(":")
        // Exactly one colon is needed; the prefix text itself is not checked.
        if (cleanEncoded.size != 2) {
            throw IllegalArgumentException("Invalid ScannerElementName: $encoded")
        }
        // The lookup is case-sensitive, and an unknown name makes valueOf throw
        // IllegalArgumentException.
        return ScannerElementName.valueOf(cleanEncoded[1])
    }
}
