package io.github.solrinia.wsdkt.wsdiscovery

import io.github.solrinia.wsdkt.wsdiscovery.devicemetadata.EndpointReference
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Types and XAddrs are space-separated lists; XAddrs holds the device's transport addresses.
 */
@XmlSerialName("ProbeMatch", "http://schemas.xmlsoap.org/ws/2005/04/discovery", "d")
@Serializable
data class ProbeMatch(
    val endpointReference: EndpointReference,
    @XmlElement(true)
    @XmlSerialName("Types", "http://schemas.xmlsoap.org/ws/2005/04/discovery", "d")
    @Serializable(with = SpaceSeparatedStringListSerializer::class)
    val types: List<String> = emptyList(),
    @XmlElement(true)
    @XmlSerialName("XAddrs", "http://schemas.xmlsoap.org/ws/2005/04/discovery", "d")
    @Serializable(with = SpaceSeparatedStringListSerializer::class)
    val xAddrs: List<String> = emptyList(),
    @XmlElement(true)
    @XmlSerialName("MetadataVersion", "http://schemas.xmlsoap.org/ws/2005/04/discovery", "d")
    val metadataVersion: UInt? = null,
)
