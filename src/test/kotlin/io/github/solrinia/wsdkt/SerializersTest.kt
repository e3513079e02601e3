/*
 * Checks three custom serializers by decoding and encoding small XML snippets through WsdXml:
 * element names in GetScannerElementsRequest, the MustHonor attribute of InputSize, and the Types
 * list of Probe. Each test pairs the forms that are read or written with assertFails on the forms
 * that are refused.
 */
package io.github.solrinia.wsdkt

import io.github.solrinia.wsdkt.requestsandresponses.GetScannerElementsRequest
import io.github.solrinia.wsdkt.scannerelements.ScannerElementName
import io.github.solrinia.wsdkt.scanticket.InputSize
import io.github.solrinia.wsdkt.wsdiscovery.Probe
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFails

/** The first commit's own serializers, on the forms they accept and refuse. */
class SerializersTest {
    private val wsdXml = WsdXml()
    private val wscn = "xmlns:wscn=\"http://schemas.microsoft.com/windows/2006/08/wdp/scan\""

    /**
     * Wraps one name in a minimal request and returns the decoded set, so a refused name shows up
     * as a decode exception.
     */
    private fun requested(name: String) = wsdXml.decodeFromString<GetScannerElementsRequest>(
        "<wscn:GetScannerElementsRequest $wscn><wscn:RequestedElements><wscn:Name>$name</wscn:Name>" +
            "</wscn:RequestedElements></wscn:GetScannerElementsRequest>"
    ).requestedElements

    @Test
    fun `ScannerElementNameSerializer writes wscn names and reads one prefix of any kind`() {
        assertContains(wsdXml.encodeToString(GetScannerElementsRequest(setOf(ScannerElementName.ScannerStatus))), ">wscn:ScannerStatus<")
        assertEquals(setOf(ScannerElementName.ScannerStatus), requested("other:ScannerStatus"))
        // Refused here: no prefix, two prefixes and a lower-case local name, so after a single
        // prefix the match is exact.
        for (refused in listOf("ScannerStatus", "a:b:ScannerStatus", "wscn:scannerstatus")) assertFails { requested(refused) }
    }

    private fun mustHonor(value: String) =
        wsdXml.decodeFromString<InputSize>("<wscn:InputSize $wscn MustHonor=\"$value\"/>").mustHonor

    @Test
    fun `XmlBooleanSerializer reads words and digits and writes words`() {
        // Digits are read as booleans as well as words, but encoding writes the word, as the last
        // assert checks.
        assertEquals(listOf(true, true, false, false), listOf("true", "1", "false", "0").map(::mustHonor))
        // Case matters: "TRUE" is refused.
        assertFails { mustHonor("TRUE") }
        assertContains(wsdXml.encodeToString(InputSize(mustHonor = true)), "MustHonor=\"true\"")
    }

    @Test
    fun `SpaceSeparatedStringListSerializer drops empty pieces and refuses items with spaces`() {
        val ns = "xmlns:d=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\""
        // Leading, trailing and doubled spaces yield no empty items.
        assertEquals(listOf("a", "b"), wsdXml.decodeFromString<Probe>("<d:Probe $ns><d:Types> a  b </d:Types></d:Probe>").types)
        assertEquals(emptyList(), wsdXml.decodeFromString<Probe>("<d:Probe $ns><d:Types></d:Types></d:Probe>").types)
        // Encoding refuses an item that would be read back as two.
        assertFails { wsdXml.encodeToString(Probe(listOf("a b"))) }
    }
}
