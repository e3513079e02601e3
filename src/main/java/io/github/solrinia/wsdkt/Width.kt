/*
 * Models a scan width as an XML element whose text is the generic value, with optional Override
 * and UsedDefault flags stored as attributes and converted by XmlBooleanSerializer.
 */
package io.github.solrinia.wsdkt

import io.github.solrinia.wsdkt.common.XmlBooleanSerializer
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName
import nl.adaptivity.xmlutil.serialization.XmlValue

@Serializable
@XmlSerialName("Width", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
public data class Width<T>(
    @XmlValue(true)
    val value: T,
    @XmlElement(false)
    @XmlSerialName("Override", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    @Serializable(with = XmlBooleanSerializer::class)
    val override: Boolean? = null,
    @XmlElement(false)
    @XmlSerialName("UsedDefault", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    @Serializable(with = XmlBooleanSerializer::class)
    val usedDefault: Boolean? = null,
)
