package io.github.solrinia.wsdkt.wsdiscovery

import io.github.solrinia.wsdkt.wsdiscovery.devicemetadata.ThisDevice
import io.github.solrinia.wsdkt.wsdiscovery.devicemetadata.ThisModel
import io.ktor.http.Url
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest

/**
 * A discovery utility to discover WSD scanner services. Discovered services are represented by a
 * [DiscoveredScannerService] data class, offering the service URL and a human-readable name for
 * the device.
 *
 * @param deviceServiceClient an optional custom Ws device service client. Using a caching client is
 * recommended to reduce network calls.
 * @property discoveredDevices flow of currently discovered scanner services
 */
class WsScannerServiceDiscovery(
    deviceServiceClient: WsDeviceService = CachingWsDeviceServiceClient(),
    debugLog: (message: String) -> Unit = {},
) {
    data class DiscoveredScannerService(val name: String, val url: Url)

    private val wsDiscoveryProber = WsDiscoveryProber()

    // mapLatest cancels metadata lookups still running when a newer probe result arrives;
    // distinctUntilChanged below drops lists equal to the previous one.
    @OptIn(ExperimentalCoroutinesApi::class)
    val discoveredDevices: Flow<List<DiscoveredScannerService>> =
        wsDiscoveryProber
            .probeFlow(debugLog = debugLog)
            .mapLatest { discoveredDevices ->
                discoveredDevices.flatMap { device ->
                    val metadata =
                        deviceServiceClient.get(
                            device.address,
                            device.match.endpointReference,
                        )

                    // A failed metadata lookup drops only this device, not the whole list.
                    if (metadata !is WsDeviceService.GetResult.Success) {
                        return@flatMap emptyList()
                    }

                    // Without a relationship section there are no hosted services to list, so the
                    // device is skipped.
                    val relationship =
                        metadata.metadata.firstNotNullOfOrNull { it.relationship }
                            ?: return@flatMap emptyList()

                    val thisModel = metadata.metadata.firstNotNullOfOrNull { it.thisModel }
                    val thisDevice = metadata.metadata.firstNotNullOfOrNull { it.thisDevice }
                    val name = deviceName(thisModel, thisDevice)

                    // Keeps hosted services with a type containing ScannerServiceType; a missing
                    // address or one rejected by Url drops only that service.
                    relationship.hosted
                        .filter { it.types.any { t -> t.contains("ScannerServiceType") } }
                        .mapNotNull { hosted ->
                            hosted.endpointReference?.address
                                ?.let { runCatching { Url(it) }.getOrNull() }
                                ?.let { DiscoveredScannerService(name, it) }
                        }
                }
            }
            .distinctUntilChanged()

    // The friendly name wins over the model name; "Unknown Device" appears only when there is no
    // friendly name and no ThisModel.
    private fun deviceName(model: ThisModel?, device: ThisDevice?): String =
        device?.friendlyName ?: model?.modelName ?: model?.let { "${it.manufacturer} ${it.modelName}" } ?: "Unknown Device"
}
