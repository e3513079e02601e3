/*
 * Runs the discovery and metadata clients against the loopback scanner from StandInFixture. Where
 * the exact request or the number of requests matters, Ktor MockEngine clients are used instead.
 * The tests cover a one-off probe on both address families, repeated probing, and the three kinds
 * of Get result. They also cover how the Get is addressed, which results the caching client keeps,
 * and the scanner service list from end to end.
 */
package io.github.solrinia.wsdkt.wsdiscovery

import io.github.solrinia.wsdkt.StandInFixture
import io.github.solrinia.wsdkt.wsdiscovery.WsDeviceService.GetResult
import io.github.solrinia.wsdkt.wsdiscovery.devicemetadata.EndpointReference
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.Url
import io.ktor.http.content.TextContent
import io.ktor.http.headersOf
import java.io.File
import java.net.ServerSocket
import java.nio.file.Files
import java.util.Collections
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlin.time.Duration.Companion.milliseconds

/** The discovery jobs, against the stand-in scanner on loopback (pom.xml points the probes there). */
class DiscoveryTest {
    private val standIn = StandInFixture.standIn
    /**
     * StandInScanner.start serves both address families on one port, so the IPv6 device URL reuses
     * the same port number.
     */
    private val ipv4Device = Url(standIn.deviceUrl)
    private val ipv6Device = Url("http://[::1]:${standIn.port}/")

    /** Selectors hold epoll and eventfd descriptors, which /proc lists as anon_inode. */
    private fun anonInodeDescriptors() = File("/proc/self/fd").listFiles().orEmpty()
        .count { runCatching { Files.readSymbolicLink(it.toPath()).toString() }.getOrDefault("").startsWith("anon_inode") }

    @Test
    fun `a probe over IPv4 and IPv6 finds the device on both, and releases its selector`() = runBlocking<Unit> {
        // The count is taken before the probe, so the test can check afterwards that the
        // descriptors the probe opened are given back; a link that cannot be read counts as not
        // anon_inode.
        val before = anonInodeDescriptors()
        // toList waits for the flow to end. Each emission is the set found so far, so the last one
        // must hold both addresses.
        val found = WsDiscovery().executeProbe(setOf("wscn:ScannerServiceType")).toList()
        assertEquals(setOf(ipv4Device, ipv6Device), found.last().map { it.address }.toSet())
        assertContains(found.last().first().match.types, "wscn:ScannerServiceType")
        // The selector closes asynchronously, shortly after the flow ends
        assertTrue((1..50).any { delay(20); anonInodeDescriptors() <= before })
    }

    @Test
    fun `the prober probes again after each interval`() = runBlocking<Unit> {
        val log = Collections.synchronizedList(mutableListOf<String>())
        // The first probe's four answers, then the first answer of the next probe
        WsDiscoveryProber().probeFlow(10.milliseconds, emptySet(), log::add).take(5).toList()
        assertEquals(4, log.count { it.contains("IPv4") })
    }

    @Test
    fun `device metadata is fetched, a fault and an unreachable device get their results`() = runBlocking<Unit> {
        val client = WsDeviceServiceClient()
        // assertIs returns the value cast to Success, so metadata can be read from it directly.
        val sections = assertIs<GetResult.Success>(client.get(ipv4Device, EndpointReference("urn:uuid:device"))).metadata
        assertEquals("WSD Stand-in", sections.firstNotNullOf { it.thisModel }.modelName)
        assertEquals("Stand-in Scanner", sections.firstNotNullOf { it.thisDevice }.friendlyName)
        val hosted = sections.firstNotNullOf { it.relationship }.hosted.single()
        assertEquals(listOf("wscn:ScannerServiceType"), hosted.types)
        assertEquals("${ipv4Device}scan", hosted.endpointReference?.address)

        // The scanner serves Get only on the root path. The same Get sent to /scan falls into its
        // else branch, which answers with a wsa:ActionNotSupported SOAP fault instead of metadata.
        val fault = assertIs<GetResult.SoapFaultOccurred>(client.get(Url("${ipv4Device}scan"), null)).fault
        assertEquals("wsa:ActionNotSupported", fault.faultCode.subcode.value)
        // Binding to port 0 takes a free port, and use closes it again, so the Get finds nothing
        // listening there.
        val closedPort = ServerSocket(0).use { it.localPort }
        assertIs<GetResult.RequestFailure>(client.get(Url("http://127.0.0.1:$closedPort/"), null))
    }

    @Test
    fun `the Get is addressed to the endpoint reference, else to the URL`() = runBlocking<Unit> {
        val sent = mutableListOf<String>()
        // The mock keeps each request body and answers with an empty SOAP reply; only the text
        // that was sent matters here.
        val client = WsDeviceServiceClient(HttpClient(MockEngine { request ->
            sent += (request.body as TextContent).text
            respond("", headers = headersOf(HttpHeaders.ContentType, "application/soap+xml"))
        }))
        client.get(Url("http://device/wsd?x=1"), EndpointReference("urn:uuid:device"))
        client.get(Url("http://device/wsd?x=1"), null)
        assertContains(sent[0], ">urn:uuid:device</wsa:To>")
        assertContains(sent[1], ">http://device:80/wsd</wsa:To>")
    }

    @Test
    fun `the caching client asks once per URL and address and keeps only successes`() = runBlocking<Unit> {
        val asked = mutableListOf<String>()
        val delegate = WsDeviceServiceClient(HttpClient(MockEngine { request ->
            asked += request.url.host
            // Only the host good gets an empty but well-formed Metadata reply; any other host gets
            // text that is not XML.
            val body = if (request.url.host == "good") "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\">" +
                "<s:Header/><s:Body><wsx:Metadata xmlns:wsx=\"http://schemas.xmlsoap.org/ws/2004/09/mex\"/></s:Body></s:Envelope>"
            else "not metadata"
            respond(body, headers = headersOf(HttpHeaders.ContentType, "application/soap+xml"))
        }))
        val caching = CachingWsDeviceServiceClient(delegate)
        repeat(2) { caching.get(Url("http://good/"), EndpointReference("urn:a")) }
        caching.get(Url("http://good/"), EndpointReference("urn:b"))
        repeat(2) { assertIs<GetResult.ResponseMalformed>(caching.get(Url("http://bad/"), null)) }
        // The two urn:a gets on good ask once, and urn:b asks again. The malformed results for bad
        // are not kept, so both bad gets ask.
        assertEquals(listOf("good", "good", "bad", "bad"), asked)
        // Keys are the URL and the endpoint address joined with a bar. The bad URL, a failure,
        // never gets a key.
        assertEquals(setOf("http://good/|urn:a", "http://good/|urn:b"), caching.snapshot().keys)
        caching.clearCache()
        caching.get(Url("http://good/"), EndpointReference("urn:a"))
        // After clearCache the urn:a entry is gone, so the same get asks a fifth time.
        assertEquals(5, asked.size)
    }

    @Test
    fun `scanner service discovery lists the scan service by the device's name`() = runBlocking<Unit> {
        // The expected name is the FriendlyName the loopback scanner sends, and the URL is its
        // /scan service.
        val services = WsScannerServiceDiscovery().discoveredDevices.first { it.isNotEmpty() }
        assertEquals(listOf(WsScannerServiceDiscovery.DiscoveredScannerService("Stand-in Scanner", Url("${ipv4Device}scan"))), services)
    }
}
