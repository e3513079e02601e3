package io.github.solrinia.wsdkt.wsdiscovery

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * The answer to a Probe: one ProbeMatch per matching endpoint.
 */
@XmlSerialName("ProbeMatches", "http://schemas.xmlsoap.org/ws/2005/04/discovery", "d")
@Serializable
data class ProbeMatches(
    val probeMatch: List<ProbeMatch> = emptyList(),
)
