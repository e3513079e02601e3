/*
 * Maps the SOAP 1.2 fault Code element, storing its Value child in code; subcode has no default,
 * so decoding requires it.
 */
package io.github.solrinia.wsdkt.soap

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
@XmlSerialName("Code", "http://www.w3.org/2003/05/soap-envelope", "SOAP-ENV")
data class SoapFaultCode(
    @XmlSerialName("Value", "http://www.w3.org/2003/05/soap-envelope", "SOAP-ENV") val code : String,
    val subcode : Subcode
)
