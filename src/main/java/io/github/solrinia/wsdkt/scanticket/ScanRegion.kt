/*
 * Describes the rectangular area of a scan as an XML element in the scan schema namespace, holding
 * its height, width and X and Y offsets. Each value is wrapped in ScanTicketParameter and measured
 * in OneThousandthsOfInch, which is written through OneThousandthsOfInchFlatSerializer.
 */
package io.github.solrinia.wsdkt.scanticket

import io.github.solrinia.anyscan.OneThousandthsOfInch
import io.github.solrinia.anyscan.OneThousandthsOfInchFlatSerializer
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * kotlinx.serialization writes the four properties as child elements in constructor order (height,
 * width, xOffset, yOffset), so reordering the parameters changes the element order in the produced
 * XML.
 */
@Serializable
@XmlSerialName("ScanRegion", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class ScanRegion(
    @XmlSerialName("ScanRegionHeight", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val height: ScanTicketParameter<@Serializable(with = OneThousandthsOfInchFlatSerializer::class) OneThousandthsOfInch>,
    @XmlSerialName("ScanRegionWidth", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val width: ScanTicketParameter<@Serializable(with = OneThousandthsOfInchFlatSerializer::class) OneThousandthsOfInch>,
    @XmlSerialName("ScanRegionXOffset", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val xOffset: ScanTicketParameter<@Serializable(with = OneThousandthsOfInchFlatSerializer::class) OneThousandthsOfInch>,
    @XmlSerialName("ScanRegionYOffset", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val yOffset: ScanTicketParameter<@Serializable(with = OneThousandthsOfInchFlatSerializer::class) OneThousandthsOfInch>
)
