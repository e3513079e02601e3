@file:JvmName("SoapHeaderKt")

package io.github.solrinia.wsdkt.soap

/**
 * Anonymous WS-Addressing address: replies return over the request's own connection.
 */
fun anonymousReplyTo() =
    ReplyTo("http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous")
