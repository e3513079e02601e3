package io.github.solrinia.wsdkt.requestsandresponses.canceljob

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * CancelJob response: Returns an empty CancelJobResponse structure.
 */
@Serializable
@XmlSerialName("CancelJobResponse", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data object CancelJobResponse
