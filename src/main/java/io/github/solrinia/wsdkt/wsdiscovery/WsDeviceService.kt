/*
 * Declares a suspending metadata lookup against a device service URL, optionally aimed at an
 * endpoint reference. Its outcome is a sealed hierarchy, so callers can branch exhaustively on
 * success or on the stage that failed: building the request, the HTTP call, parsing the response,
 * a SOAP fault, a missing body, or an internal error.
 */
package io.github.solrinia.wsdkt.wsdiscovery

import io.github.solrinia.safektor.ESCLHttpCallResult
import io.github.solrinia.wsdkt.soap.SoapEnvelope
import io.github.solrinia.wsdkt.soap.SoapFault
import io.github.solrinia.wsdkt.wsdiscovery.devicemetadata.EndpointReference
import io.github.solrinia.wsdkt.wsdiscovery.devicemetadata.MetadataSection
import io.ktor.http.Url

interface WsDeviceService {
    /**
     * The return type is nullable, so callers must handle null as well as every GetResult subtype.
     */
    suspend fun get(deviceServiceUrl: Url, endpointReference: EndpointReference? = null): GetResult?

    sealed class GetResult {
        data class Success(val metadata: List<MetadataSection>) : GetResult()

        // Keeps both the thrown exception and the envelope that could not be serialized.
        data class FailedToSerializeRequest(
            val exception: Exception,
            val request: SoapEnvelope<*>
        ) : GetResult()

        data class RequestFailure(val error: ESCLHttpCallResult.Error) : GetResult()
        // Holds the raw response text that failed to parse, alongside the parse exception.
        data class ResponseMalformed(
            val content: String,
            val exception: Exception
        ) : GetResult()

        data class SoapFaultOccurred(val fault: SoapFault) : GetResult()

        // Carries the raw body text for the case where the parsed body is null but no SOAP fault
        // was found.
        data class BodyNullAndNoSoapFault(val body: String) : GetResult()

        data class InternalBug(val exception: Exception) : GetResult()
    }
}
