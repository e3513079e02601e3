package io.github.solrinia.wsdkt.requestsandresponses.createscanjob

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Dimensions of the images one side of the job will produce.
 */
@Serializable
data class MediaImageInfo(
  @XmlSerialName("PixelsPerLine", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn") val pixelsPerLine: UInt,
  @XmlSerialName("NumberOfLines", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn") val numberOfLines: UInt,
  @XmlSerialName("BytesPerLine", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn") val bytesPerLine: UInt,
)
