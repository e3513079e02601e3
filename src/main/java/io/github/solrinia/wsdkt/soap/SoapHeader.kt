/*
 * Models a SOAP 1.2 Header element holding WS-Addressing fields for xmlutil serialization, with
 * every field optional and null by default.
 */
package io.github.solrinia.wsdkt.soap

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * The Header uses the SOAP 1.2 envelope namespace, while its addressing children use the 2004/08
 * WS-Addressing namespace with prefix wsa.
 */
@Serializable
@XmlSerialName("Header", "http://www.w3.org/2003/05/soap-envelope", "SOAP-ENV")
data class SoapHeader(
    @XmlSerialName("MessageID", "http://schemas.xmlsoap.org/ws/2004/08/addressing", "wsa")
    val messageId: String? = null,
    @XmlSerialName("RelatesTo", "http://schemas.xmlsoap.org/ws/2004/08/addressing", "wsa")
    val relatesTo: String? = null,
    @XmlSerialName("To", "http://schemas.xmlsoap.org/ws/2004/08/addressing", "wsa")
    val to: String? = null,
    @XmlSerialName("Action", "http://schemas.xmlsoap.org/ws/2004/08/addressing", "wsa")
    val action: String? = null,
    val replyTo: ReplyTo? = null,
)

/**
 * Builds a ReplyTo from the WS-Addressing anonymous role address.
 */
fun anonymousReplyTo() =
    ReplyTo("http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous")
