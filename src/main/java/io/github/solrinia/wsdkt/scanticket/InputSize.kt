/*
 * Describes the input size part of a scan ticket as XML in the wscn namespace, using
 * kotlinx.serialization with xmlutil annotations; each field is nullable with a null default, so a
 * ticket can carry any subset of them.
 */
package io.github.solrinia.wsdkt.scanticket

import io.github.solrinia.wsdkt.common.Size
import io.github.solrinia.wsdkt.common.XmlBooleanSerializer
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
@XmlSerialName("InputSize", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class InputSize(
    @XmlElement(false)
    @XmlSerialName("MustHonor", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    @Serializable(with = XmlBooleanSerializer::class)
    val mustHonor: Boolean? = null,
    @XmlSerialName("InputMediaSize", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val size: Size? = null,
    @XmlSerialName("DocumentSizeAutoDetect", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    @Serializable(with = XmlBooleanSerializer::class)
    val documentSizeAutoDetect: Boolean? = null,
)
