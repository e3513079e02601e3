/*
 * Maps an XML DocumentDescription element in the wscn-prefixed scan namespace, carrying a single
 * DocumentName string.
 */
package io.github.solrinia.wsdkt.requestsandresponses.retrieveimage

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * RetrieveImageRequest embeds one of these as its documentDescription value.
 */
@Serializable
@XmlSerialName("DocumentDescription", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class DocumentDescription(
    @XmlSerialName("DocumentName", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn") val documentName: String,
)
