/*
 * Maps a WS-MetadataExchange Metadata element, written with the wsx prefix, to a serializable list
 * of its metadata sections.
 */
package io.github.solrinia.wsdkt.wsdiscovery.devicemetadata

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@XmlSerialName(
    value = "Metadata",
    namespace = "http://schemas.xmlsoap.org/ws/2004/09/mex",
    prefix = "wsx"
)
@Serializable
data class WsMetadata(
    val metadataSections: List<MetadataSection>
)
