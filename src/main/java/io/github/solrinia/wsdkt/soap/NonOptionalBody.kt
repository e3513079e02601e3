package io.github.solrinia.wsdkt.soap

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * SOAP 1.2 Body holding either the payload element, named by its own class, or a Fault. Both null
 * is the empty body of a transfer Get.
 */
@Serializable
@XmlSerialName("Body", "http://www.w3.org/2003/05/soap-envelope", "SOAP-ENV")
data class NonOptionalBody<T>(
    val data: T?,
    val fault: SoapFault? = null,
)
