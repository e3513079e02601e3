package io.github.solrinia.wsdkt.soap

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * WS-Addressing 2004/08 ReplyTo holding the address replies go to.
 */
@Serializable
@XmlSerialName("ReplyTo", "http://schemas.xmlsoap.org/ws/2004/08/addressing", "wsa")
data class ReplyTo(
    @XmlSerialName("Address", "http://schemas.xmlsoap.org/ws/2004/08/addressing", "wsa")
    val address: String,
)
