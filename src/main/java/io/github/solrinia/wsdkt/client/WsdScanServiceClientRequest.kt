/*
 * Wraps one encoded XML request for the scan service client. Calling send() lets that client
 * configure the Ktor request and then returns the reply.
 */
package io.github.solrinia.wsdkt.client

import io.github.solrinia.safektor.ESCLHttpCallResult
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.request

class WsdScanServiceClientRequest(
    val httpClient: HttpClient,
    val urlString: String,
    val client: WsdScanServiceClient,
    val requestXmlEncoded: String,
) {
    suspend fun send(): ESCLHttpCallResult.Success<String> {
        val response = httpClient.request(urlString) {
            client.soapHttpRequest(this, requestXmlEncoded)
        }

        // send() makes no status check of its own: whenever the call returns, the text body and
        // the response come back wrapped as Success.
        return ESCLHttpCallResult.Success(response.body<String>(), response)
    }
}
