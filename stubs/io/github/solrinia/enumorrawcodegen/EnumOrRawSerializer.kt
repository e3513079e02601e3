// Stub: a small working replacement for the maker's enumorrawcodegen library, written from this
// project's calls; not the published library.
package io.github.solrinia.enumorrawcodegen

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads text as the constant of that name, or keeps it as Unknown; writes back the same text.
 */
class EnumOrRawSerializer<T : Enum<T>>(private val entries: Array<T>) : KSerializer<AnyScanEnumOrRaw<T>> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "EnumOrRaw<${entries.firstOrNull()?.declaringJavaClass?.name}>", PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: AnyScanEnumOrRaw<T>) {
        encoder.encodeString(value.asString())
    }

    override fun deserialize(decoder: Decoder): AnyScanEnumOrRaw<T> {
        val text = decoder.decodeString()
        return entries.firstOrNull { it.name == text }?.let { AnyScanEnumOrRaw.Known(it) }
            ?: AnyScanEnumOrRaw.Unknown(text)
    }
}
