/*
 * Wraps a WsDeviceService delegate and keeps successful get results in an in-memory map, so repeat
 * lookups skip the delegate. Failed results pass straight through uncached, so the next call
 * retries. clearCache empties the map and snapshot returns a separate copy of it.
 */
package io.github.solrinia.wsdkt.wsdiscovery

import io.github.solrinia.wsdkt.wsdiscovery.devicemetadata.EndpointReference
import io.ktor.http.Url

class CachingWsDeviceServiceClient(
    private val delegate: WsDeviceServiceClient = WsDeviceServiceClient()
) : WsDeviceService {

  // Only successful results are cached, keyed by service URL and endpoint address
  private val cache = mutableMapOf<String, WsDeviceService.GetResult>()

  private fun key(deviceServiceUrl: Url, endpointReference: EndpointReference?): String =
      buildString {
        append(deviceServiceUrl.toString())
        append("|")
        append(endpointReference?.address.orEmpty())
      }

  override suspend fun get(
      deviceServiceUrl: Url,
      endpointReference: EndpointReference?
  ): WsDeviceService.GetResult {
    val cacheKey = key(deviceServiceUrl, endpointReference)
    cache[cacheKey]?.let {
      return it
    }
    val result = delegate.get(deviceServiceUrl, endpointReference)
    // Failures are not stored, so a transient error is not kept.
    if (result is WsDeviceService.GetResult.Success) {
      cache[cacheKey] = result
    }
    return result
  }

  fun clearCache() {
    cache.clear()
  }

  fun snapshot(): Map<String, WsDeviceService.GetResult> = cache.toMap()
}
