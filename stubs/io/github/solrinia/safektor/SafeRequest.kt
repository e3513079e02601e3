// Stub: a small working replacement for the maker's safektor library, written from this project's
// calls; not the published library.
package io.github.solrinia.safektor

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import kotlin.coroutines.cancellation.CancellationException

/**
 * Outcome of an HTTP call: the reply (whatever its status) with its body, or the exception that
 * stopped the call.
 */
sealed class ESCLHttpCallResult<out T> {
    data class Success<out T>(val body: T, val response: HttpResponse) : ESCLHttpCallResult<T>()
    data class Error(val exception: Exception) : ESCLHttpCallResult<Nothing>()
}

/** Runs the request built by [block] and reads its body as T; a thrown exception becomes Error. */
suspend inline fun <reified T> HttpClient.safeRequest(
    url: String,
    crossinline block: HttpRequestBuilder.() -> Unit,
): ESCLHttpCallResult<T> = try {
    val response = request(url) { block() }
    ESCLHttpCallResult.Success(response.body<T>(), response)
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    ESCLHttpCallResult.Error(e)
}

/** Like [safeRequest], leaving the body in the response for the caller to read. */
suspend inline fun HttpClient.safeRequestWithoutBody(
    url: String,
    crossinline block: HttpRequestBuilder.() -> Unit,
): ESCLHttpCallResult<Unit> = try {
    ESCLHttpCallResult.Success(Unit, request(url) { block() })
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    ESCLHttpCallResult.Error(e)
}
