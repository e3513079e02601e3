/*
 * Builds a discovery Probe request as a SOAP envelope, with a header addressed by the fixed
 * PROBE_TO and PROBE_ACTION constants and a body wrapping a Probe made from the optional type
 * list.
 */
package io.github.solrinia.wsdkt.wsdiscovery

import io.github.solrinia.wsdkt.soap.NonOptionalBody
import io.github.solrinia.wsdkt.soap.SoapEnvelope
import io.github.solrinia.wsdkt.soap.SoapHeader
import io.github.solrinia.wsdkt.soap.generateUrnUuid

const val PROBE_ACTION = "http://schemas.xmlsoap.org/ws/2005/04/discovery/Probe"
const val PROBE_TO = "urn:schemas-xmlsoap-org:ws:2005:04:discovery"

/**
 * Kotlin evaluates the messageId default on each call, so every call that omits it calls
 * generateUrnUuid afresh instead of reusing one value.
 */
fun probe(
    types: List<String>? = null,
    messageId: String = generateUrnUuid()
): SoapEnvelope<Probe> {
    val header = SoapHeader(
        messageId,
        to = PROBE_TO,
        action = PROBE_ACTION
    )
    val probe = Probe(types)
    return SoapEnvelope(
        header,
        NonOptionalBody(probe)
    )
}
