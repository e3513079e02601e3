package io.github.solrinia.wsdkt.requestsandresponses.canceljob

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * CancelJob request: Cancels the specified job.
 */
@Serializable
@XmlSerialName("CancelJobRequest", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class CancelJobRequest(
    @XmlSerialName("JobId", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn") val jobId: UInt
)
