/*
 * Describes the resolution part of a scan ticket for XML serialization with kotlinx.serialization
 * and xmlutil, bound to the wscn scan namespace.
 */
package io.github.solrinia.wsdkt.scanticket

import io.github.solrinia.wsdkt.Height
import io.github.solrinia.wsdkt.Width
import io.github.solrinia.wsdkt.common.XmlBooleanSerializer
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * mustHonor is written as a MustHonor attribute, not a child element, through
 * XmlBooleanSerializer; it is nullable and defaults to null, while height and width must always be
 * given.
 */
@Serializable
@XmlSerialName("Resolution", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class Resolution(
    @XmlElement(value = false)
    @XmlSerialName("MustHonor", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    @Serializable(XmlBooleanSerializer::class)
    val mustHonor: Boolean? = null,
    val height: Height<UInt>,
    val width: Width<UInt>
)
