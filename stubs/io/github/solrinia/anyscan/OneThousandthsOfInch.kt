// Stub: a small working replacement for the maker's anyscan library (the common scanner
// abstraction), written from this project's calls; not the published library.
package io.github.solrinia.anyscan

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A length in thousandths of an inch. */
data class OneThousandthsOfInch(val value: Int) {
    fun toOneThousandthsOfInch(): OneThousandthsOfInch = this
}

fun oneThousandthsOfInch(value: Int): OneThousandthsOfInch = OneThousandthsOfInch(value)

/** Writes and reads the length as a plain number. */
object OneThousandthsOfInchFlatSerializer : KSerializer<OneThousandthsOfInch> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("OneThousandthsOfInchFlat", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: OneThousandthsOfInch) = encoder.encodeInt(value.value)

    override fun deserialize(decoder: Decoder): OneThousandthsOfInch = OneThousandthsOfInch(decoder.decodeInt())
}

/** A region's size. */
data class Area(val height: OneThousandthsOfInch, val width: OneThousandthsOfInch)
