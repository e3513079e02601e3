/*
 * Describes the WS-Discovery Probe message for XML serialization, with an optional list of the
 * device types being searched for.
 */
package io.github.solrinia.wsdkt.wsdiscovery

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@XmlSerialName("Probe", "http://schemas.xmlsoap.org/ws/2005/04/discovery", "d")
@Serializable
data class Probe(
    @XmlElement(true)
    @XmlSerialName("Types", "http://schemas.xmlsoap.org/ws/2005/04/discovery", "d")
    @Serializable(with = SpaceSeparatedStringListSerializer::class)
    val types: List<String>? = null
)
