/*
 * Serializes AnyScanEnumOrRaw<ColorEntry> values by delegating every KSerializer member to an
 * EnumOrRawSerializer built from all ColorEntry constants.
 */
package io.github.solrinia.wsdkt.common

import io.github.solrinia.enumorrawcodegen.AnyScanEnumOrRaw
import io.github.solrinia.enumorrawcodegen.EnumOrRawSerializer
import kotlinx.serialization.KSerializer

object ColorEntryDataSerializer : KSerializer<AnyScanEnumOrRaw<ColorEntry>> by EnumOrRawSerializer(
    ColorEntry.entries.toTypedArray()
)
