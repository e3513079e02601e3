/*
 * Maps an XML Resolutions element in the wscn scan namespace to a Kotlin data class through
 * kotlinx.serialization with xmlutil. Each property is written as a wrapper element, Heights or
 * Widths, holding one Height or Width child per value.
 */
package io.github.solrinia.wsdkt.common

import io.github.solrinia.wsdkt.Height
import io.github.solrinia.wsdkt.Width
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlChildrenName
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Because both properties are Sets, repeated child values collapse into one entry when read.
 * Equality also ignores the order of the children.
 */
@Serializable
@XmlSerialName("Resolutions", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
data class Resolutions(
    @XmlSerialName("Heights", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    @XmlChildrenName("Height", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    val heights: Set<Height<UInt>>,
    @XmlSerialName("Widths", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    @XmlChildrenName("Width", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    val widths: Set<Width<UInt>>
)
