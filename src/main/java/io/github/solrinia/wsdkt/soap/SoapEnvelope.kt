package io.github.solrinia.wsdkt.soap

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * SOAP 1.2 Envelope; T is the payload type carried in the body.
 */
@Serializable
@XmlSerialName("Envelope", "http://www.w3.org/2003/05/soap-envelope", "SOAP-ENV")
data class SoapEnvelope<T>(
    val header: SoapHeader,
    val body: NonOptionalBody<T>,
)
