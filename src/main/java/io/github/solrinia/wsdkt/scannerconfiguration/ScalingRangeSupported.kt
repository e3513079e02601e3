/*
 * Models the scanner's supported scaling range as an XML element that carries unsigned minimum and
 * maximum bounds for width and height.
 */
package io.github.solrinia.wsdkt.scannerconfiguration

import io.github.solrinia.wsdkt.common.MinMaxContainer
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Each property becomes a child element in the same namespace and prefix as this element.
 */
@Serializable
@XmlSerialName("ScalingRangeSupported", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class ScalingRangeSupported(
    @XmlSerialName("ScalingWidth", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn") val scalingWidth: MinMaxContainer<UInt>,
    @XmlSerialName("ScalingHeight", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn") val scalingHeight: MinMaxContainer<UInt>,
)
