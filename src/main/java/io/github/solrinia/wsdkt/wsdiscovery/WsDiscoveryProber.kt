package io.github.solrinia.wsdkt.wsdiscovery

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Wrapper around [WsDiscovery] that continuously executes probes in a defined [interval].
 *
 * @param interval interval between two probes
 * @param types devices with one of these types will respond. Default will make all devices respond
 * @param debugLog an optional function that will be called with debug messages (that may be useful
 * to developers)
 */
class WsDiscoveryProber {

    fun probeFlow(
        interval: Duration = 10.seconds,
        types: Set<String> = emptySet(), // Will make any device respond
        debugLog: (message: String) -> Unit = {},
    ) = flow {
        // Created inside the flow block, so each collector gets its own WsDiscovery, reused for
        // every probe.
        val wsDiscovery = WsDiscovery(debugLog)
        while (currentCoroutineContext().isActive) {
            // All results of one probe are forwarded before the delay, so the interval counts from
            // the end of a probe, not from its start.
            wsDiscovery.executeProbe(types).let { emitAll(it) }
            delay(interval)
        }
    }
}
