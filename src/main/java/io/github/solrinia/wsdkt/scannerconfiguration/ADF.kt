/*
 * Maps the ADF element in the WS-Scan namespace to a Kotlin data class using kotlinx.serialization
 * and xmlutil, reading ADFSupportsDuplex as a child element converted by XmlBooleanSerializer.
 */
package io.github.solrinia.wsdkt.scannerconfiguration

import io.github.solrinia.wsdkt.common.XmlBooleanSerializer
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
@XmlSerialName(
    "ADF",
    "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
    "wscn",
)
/**
 * adfBack defaults to null, so an ADF element without an ADFBack child still decodes, whereas
 * adfFront has no default and must be present.
 */
data class ADF(
    @XmlElement(true)
    @XmlSerialName(
        "ADFSupportsDuplex",
        "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
        "wscn",
    )
    @Serializable(with = XmlBooleanSerializer::class)
    val supportsDuplex: Boolean,
    @XmlSerialName(
        "ADFFront",
        "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
        "wscn",
    )
    val adfFront: InputSourceCaps,
    @XmlSerialName(
        "ADFBack",
        "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
        "wscn",
    )
    val adfBack: InputSourceCaps? = null,
)
