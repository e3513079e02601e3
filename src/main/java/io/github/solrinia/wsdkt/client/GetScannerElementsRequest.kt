/*
 * Holds a target URL and an encoded XML payload. Calling send() makes one request through the
 * shared client and returns the reply body together with its response.
 */
package io.github.solrinia.wsdkt.client

import io.github.solrinia.safektor.ESCLHttpCallResult
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.request

class GetScannerElementsRequest(
    val httpClient: HttpClient,
    val urlString: String,
    val client: WsdScanServiceClient,
    val requestXmlEncoded: String,
) {
    suspend fun send(): ESCLHttpCallResult.Success<String> {
        val response = httpClient.request(urlString) {
            client.soapHttpRequest(this, requestXmlEncoded)
        }

        // The body is read fully as a String. The raw response is returned alongside it, so
        // callers can still check the status or headers.
        return ESCLHttpCallResult.Success(response.body<String>(), response)
    }
}
