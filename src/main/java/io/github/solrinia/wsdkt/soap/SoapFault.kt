/*
 * Models a SOAP 1.2 Fault element for xmlutil serialization, built from a fault code, a reason and
 * a Detail string.
 */
package io.github.solrinia.wsdkt.soap

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
@XmlSerialName("Fault", "http://www.w3.org/2003/05/soap-envelope", "SOAP-ENV")
data class SoapFault(
    val faultCode : SoapFaultCode,
    val reason : SoapFaultReason,
    @XmlSerialName("Detail", "http://www.w3.org/2003/05/soap-envelope", "SOAP-ENV") val detail: String? = null
)
