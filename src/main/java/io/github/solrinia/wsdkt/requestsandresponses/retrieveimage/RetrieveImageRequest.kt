package io.github.solrinia.wsdkt.requestsandresponses.retrieveimage

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * The constructor is private, so outside code cannot build one directly; child elements are
 * written in declaration order.
 */
@Serializable
@XmlSerialName("RetrieveImageRequest", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class RetrieveImageRequest private constructor(
    val documentDescription: DocumentDescription,
    @XmlSerialName("JobId", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn") val jobId: UInt,
    @XmlSerialName("JobToken", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn") val jobToken: String,
)
