/*
 * Generic serializable pair of bounds. In XML the two values become MinValue and MaxValue elements
 * in the wscn-prefixed scan namespace, and each T uses its own serializer.
 */
package io.github.solrinia.wsdkt.common

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
data class MinMaxContainer<T>(
    @XmlSerialName("MinValue", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val min: T,
    @XmlSerialName("MaxValue", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val max: T
)
