/*
 * Holds one media side's serializable scan settings, with color processing written as a
 * ColorProcessing element in the wscn scan namespace, its value encoded through
 * ColorEntryDataSerializer.
 */
package io.github.solrinia.wsdkt.scanticket

import io.github.solrinia.enumorrawcodegen.AnyScanEnumOrRaw
import io.github.solrinia.wsdkt.common.ColorEntry
import io.github.solrinia.wsdkt.common.ColorEntryDataSerializer
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Every field defaults to null, so an absent setting decodes without error.
 */
@Serializable
data class MediaSideSetting(
    @XmlSerialName("ColorProcessing", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val colorProcessing: ScanTicketParameter<@Serializable(with = ColorEntryDataSerializer::class) AnyScanEnumOrRaw<ColorEntry>>? = null,
    val resolution: Resolution? = null,
    val scanRegion: ScanRegion? = null,
)
