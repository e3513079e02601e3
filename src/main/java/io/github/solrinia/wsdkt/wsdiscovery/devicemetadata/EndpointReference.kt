package io.github.solrinia.wsdkt.wsdiscovery.devicemetadata

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * WS-Addressing endpoint reference; address is a URL or a urn:uuid endpoint id.
 */
@Serializable
@XmlSerialName("EndpointReference", "http://schemas.xmlsoap.org/ws/2004/08/addressing", "wsa")
data class EndpointReference(
    @XmlSerialName("Address", "http://schemas.xmlsoap.org/ws/2004/08/addressing", "wsa")
    val address: String,
)
