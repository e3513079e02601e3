package io.github.solrinia.wsdkt.soap

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * The human-readable reason of a SOAP 1.2 fault.
 */
@Serializable
@XmlSerialName("Reason", "http://www.w3.org/2003/05/soap-envelope", "SOAP-ENV")
data class SoapFaultReason(
    @XmlSerialName("Text", "http://www.w3.org/2003/05/soap-envelope", "SOAP-ENV") val text: String,
)
