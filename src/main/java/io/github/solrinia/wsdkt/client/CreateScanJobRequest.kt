/*
 * Sends one prepared, encoded XML request to a fixed URL through a shared Ktor client and returns
 * the reply as text.
 */
package io.github.solrinia.wsdkt.client

import io.github.solrinia.safektor.ESCLHttpCallResult
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.request

class CreateScanJobRequest(
    val httpClient: HttpClient,
    val urlString: String,
    val client: WsdScanServiceClient,
    val requestXmlEncoded: String,
) {
    suspend fun send(): ESCLHttpCallResult.Success<String> {
        val response = httpClient.request(urlString) {
            // The service client configures the request builder and receives the encoded XML to
            // attach.
            client.soapHttpRequest(this, requestXmlEncoded)
        }

        return ESCLHttpCallResult.Success(response.body<String>(), response)
    }
}
