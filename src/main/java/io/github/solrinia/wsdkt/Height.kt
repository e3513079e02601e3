package io.github.solrinia.wsdkt

import io.github.solrinia.wsdkt.common.XmlBooleanSerializer
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName
import nl.adaptivity.xmlutil.serialization.XmlValue

/**
 * Serializable generic representation of a height dimension.
 *
 * Optional attributes:
 * @param override Whether a manually set override was used for this dimension
 * @param usedDefault Whether setting this value was not allowed and instead a default was used
 */
@Serializable
@XmlSerialName("Height", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class Height<T>(
    @XmlValue
    val value: T,
    @XmlElement(false)
    @XmlSerialName("Override", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    @Serializable(with = XmlBooleanSerializer::class)
    val override: Boolean? = null,
    @XmlElement(false)
    @XmlSerialName("UsedDefault", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    @Serializable(with = XmlBooleanSerializer::class)
    val usedDefault: Boolean? = null,
)
