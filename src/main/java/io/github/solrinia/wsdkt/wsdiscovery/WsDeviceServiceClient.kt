/*
 * Fetches a device's metadata with a WS-Transfer Get request, sent as a SOAP envelope over HTTP
 * POST, and returns each failure stage as its own GetResult variant instead of throwing. get
 * builds a header with a fresh message id and serializes an envelope with an empty body. It then
 * posts it through safeRequest, configured by soapHttpRequest, and decodes the reply as
 * SoapEnvelope<WsMetadata>. Coroutine cancellation is the one case that is rethrown rather than
 * mapped to a result.
 */
package io.github.solrinia.wsdkt.wsdiscovery

import io.github.solrinia.safektor.ESCLHttpCallResult
import io.github.solrinia.safektor.safeRequest
import io.github.solrinia.wsdkt.WsdXml
import io.github.solrinia.wsdkt.soap.NonOptionalBody
import io.github.solrinia.wsdkt.soap.SoapEnvelope
import io.github.solrinia.wsdkt.soap.SoapHeader
import io.github.solrinia.wsdkt.soap.anonymousReplyTo
import io.github.solrinia.wsdkt.soap.generateUrnUuid
import io.github.solrinia.wsdkt.wsdiscovery.WsDeviceService.GetResult
import io.github.solrinia.wsdkt.wsdiscovery.WsDeviceService.GetResult.BodyNullAndNoSoapFault
import io.github.solrinia.wsdkt.wsdiscovery.WsDeviceService.GetResult.FailedToSerializeRequest
import io.github.solrinia.wsdkt.wsdiscovery.WsDeviceService.GetResult.InternalBug
import io.github.solrinia.wsdkt.wsdiscovery.WsDeviceService.GetResult.RequestFailure
import io.github.solrinia.wsdkt.wsdiscovery.WsDeviceService.GetResult.ResponseMalformed
import io.github.solrinia.wsdkt.wsdiscovery.WsDeviceService.GetResult.SoapFaultOccurred
import io.github.solrinia.wsdkt.wsdiscovery.WsDeviceService.GetResult.Success
import io.github.solrinia.wsdkt.wsdiscovery.devicemetadata.EndpointReference
import io.github.solrinia.wsdkt.wsdiscovery.devicemetadata.WsMetadata
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.contentType
import nl.adaptivity.xmlutil.XmlException
import java.util.concurrent.CancellationException

/**
 * The default client sets the request, connect and socket timeouts all to 100000 ms, that is 100
 * seconds each.
 */
class WsDeviceServiceClient(val usedHttpClient: HttpClient = HttpClient {
    install(HttpTimeout) {
        requestTimeoutMillis = 100000
        connectTimeoutMillis = 100000
        socketTimeoutMillis = 100000
    }
}, val wsdXml: WsdXml = WsdXml()) : WsDeviceService {

    private val soapXmlContentType = ContentType("application", "soap+xml")

    fun HttpRequestBuilder.soapHttpRequest(body: String) {
        method = HttpMethod.Post

        accept(ContentType.Any)
        contentType(soapXmlContentType)

        // With expectSuccess off, Ktor does not throw on non-2xx statuses, so an error response
        // still reaches the result handling below.
        expectSuccess = false

        setBody(body)
    }

    private fun normalizeWsdUrl(url: Url): String {
        return url.protocol.name + "://" + url.host + ":" + url.port + url.encodedPath
    }

    // No support for optional filters as of now
    override suspend fun get(
        deviceServiceUrl: Url,
        endpointReference: EndpointReference?
    ): GetResult {
        val messageId = generateUrnUuid()
        // An endpoint reference's address takes priority for the To header only; the HTTP request
        // itself always goes to deviceServiceUrl.
        val sendToUrl = endpointReference?.address ?: normalizeWsdUrl(deviceServiceUrl)
        val requestSoapHeader = SoapHeader(
            messageId,
            null,
            sendToUrl,
            "http://schemas.xmlsoap.org/ws/2004/09/transfer/Get",
            anonymousReplyTo()
        )
        val requestBody: SoapEnvelope<Nothing> =
            SoapEnvelope(
                requestSoapHeader,
                NonOptionalBody(null)
            )
        val requestXmlEncoded = try {
            wsdXml.encodeToString(requestBody)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return FailedToSerializeRequest(e, requestBody)
        }

        val responseMetadata: String = when (
            val response = usedHttpClient.safeRequest<String>(deviceServiceUrl.toString()) {
                soapHttpRequest(requestXmlEncoded)
            }
        ) {
            is ESCLHttpCallResult.Success -> response.body
            is ESCLHttpCallResult.Error -> return RequestFailure(response)
        }

        return try {
            val scannerResponse: SoapEnvelope<WsMetadata> =
                wsdXml.decodeFromString<SoapEnvelope<WsMetadata>>(responseMetadata)

            val body: NonOptionalBody<WsMetadata> = scannerResponse.body

            // A body without data counts as a SOAP fault if one was parsed; otherwise the raw
            // response text is returned for inspection.
            if (body.data == null) {
                return body.fault?.let { SoapFaultOccurred(it) } ?: BodyNullAndNoSoapFault(
                    responseMetadata
                )
            }

            Success(body.data.metadataSections)
        } catch (e: XmlException) {
            ResponseMalformed(responseMetadata, e)
        } catch (e: IllegalArgumentException) {
            ResponseMalformed(responseMetadata, e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception is taken to come from this code rather than from the response.
            InternalBug(e)
        }
    }
}
