/*
 * Models the capabilities a scanner reports for one input source as a kotlinx.serialization class,
 * read and written as XML through xmlutil in the wscn scan namespace.
 */
package io.github.solrinia.wsdkt.scannerconfiguration

import io.github.solrinia.enumorrawcodegen.AnyScanEnumOrRaw
import io.github.solrinia.wsdkt.common.ColorEntry
import io.github.solrinia.wsdkt.common.ColorEntryDataSerializer
import io.github.solrinia.wsdkt.common.OpticalResolution
import io.github.solrinia.wsdkt.common.Resolutions
import io.github.solrinia.wsdkt.common.Size
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlChildrenName
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Only opticalResolution has a default, so it may be absent on decode; kotlinx.serialization fails
 * decoding when any other property is missing. Colors are read as ColorEntry children inside one
 * Color element, each decoded by ColorEntryDataSerializer.
 */
@Serializable
data class InputSourceCaps(
    val opticalResolution: OpticalResolution? = null,
    val availableResolutions: Resolutions,
    @XmlSerialName("Color", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    @XmlChildrenName("ColorEntry", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val colors: List<@Serializable(ColorEntryDataSerializer::class) AnyScanEnumOrRaw<ColorEntry>>,
    @XmlSerialName("MinimumSize", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val minimumSize: Size,
    @XmlSerialName("MaximumSize", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val maximumSize: Size
)
