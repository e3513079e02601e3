/*
 * Sends a SOAP probe, encoded with the shared `xml` codec, as UDP multicast to port 3702 over both
 * IPv4 and IPv6, then parses replies into devices with http or https addresses. Each collection of
 * the cold flow opens its own selector and two sockets, and the `finally` block closes them. All
 * IPv4 replies are read before any IPv6 reply is read. The flow emits the growing union of devices
 * found so far.
 */
package io.github.solrinia.wsdkt.wsdiscovery

import io.github.solrinia.wsdkt.WsdXml
import io.github.solrinia.wsdkt.soap.SoapEnvelope
import io.ktor.http.Url
import io.ktor.network.selector.SelectorManager
import io.ktor.network.sockets.BoundDatagramSocket
import io.ktor.network.sockets.Datagram
import io.ktor.network.sockets.InetSocketAddress
import io.ktor.network.sockets.aSocket
import io.ktor.utils.io.core.buildPacket
import io.ktor.utils.io.readText

import java.io.IOException

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.runningReduce
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.io.writeString

class WsDiscovery(val debugLog: (msg: String) -> Unit = {}) {
  data class DiscoveredDevice(val address: Url, val match: ProbeMatch)

  val xml = WsdXml()

  fun executeProbe(types: Set<String>? = emptySet()): Flow<Set<DiscoveredDevice>> = flow {
    // Emits the devices of each answer until no answer arrives within the timeout
    suspend fun retrieveAnswers(boundSocket: BoundDatagramSocket) {
      do {
        // The timeout restarts for each datagram, so replies arriving every 2 s keep the loop
        // running, and 3 s of silence ends it.
        val answer = withTimeoutOrNull(3000.milliseconds) {
          boundSocket.incoming.receive()
        } ?: return

        val answerText = answer.packet.readText()
        emit(answerToDiscoveredDevices(answerText))
      } while (true)
    }

    val selector = SelectorManager(Dispatchers.IO)

    val socketV4 = aSocket(selector).udp()
    val socketV6 = aSocket(selector).udp()

    val boundV4 = socketV4.bind()
    /**
     * Port 0 lets the system pick a free port on the IPv6 wildcard address.
     */
    val boundV6 = socketV6.bind(InetSocketAddress("::", 0))

    /**
     * The sockets and the selector are closed even if the collector cancels or an error escapes.
     */
    try {
      val probeV4 = probe(types?.toList())
      val probeV6 = probe(types?.toList())

      val probeV4Txt = xml.encodeToString(probeV4)
      val probeV6Txt = xml.encodeToString(probeV6)

      sendProbe(boundV4, probeV4Txt, boundV6, probeV6Txt)

      try {
        retrieveAnswers(boundV4)
        retrieveAnswers(boundV6)
      } catch (e: IOException) {
        debugLog("WsDiscovery: error while retrieving answers: $e")
      }
    } finally {
      boundV4.close()
      boundV6.close()
      selector.close()
    }
  }
    .runningReduce { discovered, new ->
      discovered.plus(new)
    }

  private suspend fun sendProbe(
    socketV4: BoundDatagramSocket,
    probeV4: String,
    socketV6: BoundDatagramSocket,
    probeV6: String,
  ) {
    try {
      // Probes alternate IPv4 then IPv6 twice. An IOException stops the remaining sends, but it is
      // only logged, so replies are still read afterwards.
      repeat(2) {
        debugLog("WsDiscovery: sending IPv4 Datagram")
        socketV4.outgoing.send(
          Datagram(
            packet = buildPacket {
              writeString(probeV4)
            },
            address = InetSocketAddress(hostname = System.getProperty("wsdkt.discovery.ipv4", "239.255.255.250"), port = 3702)
          )
        )

        debugLog("WsDiscovery: sending IPv6 Datagram")
        socketV6.outgoing.send(
          Datagram(
            packet = buildPacket {
              writeString(probeV6)
            },
            address = InetSocketAddress(hostname = System.getProperty("wsdkt.discovery.ipv6", "FF02::C"), port = 3702)
          )
        )
      }
    } catch (e: IOException) {
      debugLog("WsDiscovery: error while sending multicast datagram: $e")
    }
  }

  // Replies that fail to decode give an empty set instead of an error.
  fun answerToDiscoveredDevices(answer: String): Set<DiscoveredDevice> {
    // do not continue on failure, just ignore it
    return runCatching {
      xml.decodeFromString<SoapEnvelope<ProbeMatches>>(answer)
    }.getOrNull()
      ?.body
      ?.data
      ?.probeMatch
      ?.asSequence()
      ?.flatMap { match -> match.xAddrs.map { it to match } }
      ?.distinctBy { (url, _) -> url }
      ?.mapNotNull { (url, match) ->
        (runCatching { Url(url) }.getOrNull() ?: return@mapNotNull null) to match
      }
      ?.filter { (address, _) -> address.protocol.name == "http" || address.protocol.name == "https" }
      ?.map { (address, match) ->
        DiscoveredDevice(
          address = address,
          match = match
        )
      }
      ?.toSet() ?: emptySet()
  }
}
