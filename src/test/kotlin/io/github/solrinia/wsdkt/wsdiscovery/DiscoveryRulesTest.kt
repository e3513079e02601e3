/*
 * Checks the rules WsDiscovery and WsScannerServiceDiscovery apply to what devices send: how a
 * ProbeMatches answer becomes a set of discovered devices, and how device metadata becomes a named
 * scan service. discover runs real probes against the loopback scanner but answers each metadata
 * Get from a lambda. That way every test controls the metadata, while the device addresses still
 * come from the network.
 */
package io.github.solrinia.wsdkt.wsdiscovery

import io.github.solrinia.safektor.ESCLHttpCallResult
import io.github.solrinia.wsdkt.StandInFixture
import io.github.solrinia.wsdkt.wsdiscovery.WsDeviceService.GetResult
import io.github.solrinia.wsdkt.wsdiscovery.WsScannerServiceDiscovery.DiscoveredScannerService
import io.github.solrinia.wsdkt.wsdiscovery.devicemetadata.EndpointReference
import io.github.solrinia.wsdkt.wsdiscovery.devicemetadata.HostedService
import io.github.solrinia.wsdkt.wsdiscovery.devicemetadata.MetadataSection
import io.github.solrinia.wsdkt.wsdiscovery.devicemetadata.Relationship
import io.github.solrinia.wsdkt.wsdiscovery.devicemetadata.ThisDevice
import io.github.solrinia.wsdkt.wsdiscovery.devicemetadata.ThisModel
import io.ktor.http.Url
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

class DiscoveryRulesTest {
    @Test
    fun `probe answers keep one entry per http URL and drop what cannot be read`() {
        val discovery = WsDiscovery()
        val answer = """<s:Envelope xmlns:s="http://www.w3.org/2003/05/soap-envelope" xmlns:d="http://schemas.xmlsoap.org/ws/2005/04/discovery"
            xmlns:wsa="http://schemas.xmlsoap.org/ws/2004/08/addressing"><s:Header/><s:Body><d:ProbeMatches>
            <d:ProbeMatch><wsa:EndpointReference><wsa:Address>urn:a</wsa:Address></wsa:EndpointReference>
            <d:XAddrs>http://a/ soap.udp://a:3702 http://a/</d:XAddrs></d:ProbeMatch>
            <d:ProbeMatch><wsa:EndpointReference><wsa:Address>urn:b</wsa:Address></wsa:EndpointReference>
            <d:XAddrs>https://b/ http://a/</d:XAddrs></d:ProbeMatch></d:ProbeMatches></s:Body></s:Envelope>"""
        val found = discovery.answerToDiscoveredDevices(answer)
        assertEquals(mapOf(Url("http://a/") to "urn:a", Url("https://b/") to "urn:b"), found.associate { it.address to it.match.endpointReference.address })
        // Text that does not parse gives an empty set instead of an exception.
        assertEquals(emptySet(), discovery.answerToDiscoveredDevices("<not a probe match"))
    }

    private val scanService = HostedService(EndpointReference("http://scanner/scan"), listOf("wscn:ScannerServiceType"))
    private val printService = HostedService(EndpointReference("http://scanner/print"), listOf("wprt:PrinterServiceType"))

    /**
     * Each MetadataSection holds one of the three parts. By default the Relationship hosts a scan
     * service and a print service; hosted = null leaves the third section without a Relationship.
     */
    private fun metadata(model: ThisModel? = null, device: ThisDevice? = null, hosted: List<HostedService>? = listOf(scanService, printService)) =
        GetResult.Success(listOf(MetadataSection(thisModel = model), MetadataSection(thisDevice = device), MetadataSection(relationship = hosted?.let(::Relationship))))

    /** The first non-empty list of services, with the stand-in answering probes and [metadataFor] answering for each device URL. */
    private fun discover(metadataFor: (Url) -> GetResult) = runBlocking {
        // The value is unused; reading it lets StandInFixture bring up the scanner that answers
        // the probes.
        StandInFixture.standIn
        val service = object : WsDeviceService {
            // The endpoint reference is ignored, so the answer depends on the device URL alone.
            override suspend fun get(deviceServiceUrl: Url, endpointReference: EndpointReference?) = metadataFor(deviceServiceUrl)
        }
        // Discovery emits lists as devices come in, and the first non-empty list is taken.
        WsScannerServiceDiscovery(service).discoveredDevices.first { it.isNotEmpty() }
    }

    @Test
    fun `the name is the friendly name, else the model name, else Unknown Device`() {
        val model = ThisModel(manufacturer = "Maker", modelName = "Model")
        for ((expected, metadata) in listOf(
            "Friendly" to metadata(model, ThisDevice(friendlyName = "Friendly")),
            "Model" to metadata(model),
            "Unknown Device" to metadata(),
        )) {
            // In every case only the service typed wscn:ScannerServiceType is listed, at its
            // hosted address; the print service is left out.
            assertEquals(listOf(DiscoveredScannerService(expected, Url("http://scanner/scan"))), discover { metadata })
        }
    }

    @Test
    fun `a device whose metadata fails or has no Relationship is left out, the others stay`() {
        val failure = GetResult.RequestFailure(ESCLHttpCallResult.Error(IOException("unreachable")))
        for (broken in listOf(failure, metadata(hosted = null))) {
            val services = discover { url -> if (url.host == "127.0.0.1") broken else metadata(device = ThisDevice("IPv6 side")) }
            assertEquals(listOf(DiscoveredScannerService("IPv6 side", Url("http://scanner/scan"))), services)
        }
    }
}
