package io.github.solrinia.wsdkt.requestsandresponses.retrieveimage

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * The constructor is internal, so code outside this library cannot build one directly; child
 * elements are written in declaration order.
 */
@Serializable
@XmlSerialName("RetrieveImageRequest", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class RetrieveImageRequest internal constructor(
    val documentDescription: DocumentDescription,
    @XmlSerialName("JobId", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn") val jobId: UInt,
    @XmlSerialName("JobToken", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn") val jobToken: String,
)
