/*
 * Tests how WsdScanServiceClient sorts replies, serving fixed bytes through a ktor MockEngine.
 * Helpers build SOAP envelopes, faults and multipart/related XOP bodies, and each call asserts the
 * result subtype the client returns: mapped WSD errors, unknown fault codes, empty bodies,
 * malformed replies, refused connections, invalid elements, and missing or reordered image parts.
 */
package io.github.solrinia.wsdkt.client

import io.github.solrinia.wsdkt.client.WsdScanServiceClient.CancelScanJobResult
import io.github.solrinia.wsdkt.client.WsdScanServiceClient.CreateScanJobResult
import io.github.solrinia.wsdkt.client.WsdScanServiceClient.RetrieveAllScannerElementsResult
import io.github.solrinia.wsdkt.client.WsdScanServiceClient.RetrieveImageResult
import io.github.solrinia.wsdkt.client.WsdScanServiceClient.ScannerElementsResult
import io.github.solrinia.wsdkt.common.WsdError
import io.github.solrinia.wsdkt.scannerelements.ScannerElementName
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url
import io.ktor.http.headersOf
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertIs

/** How the client reads replies other than the stand-in's: faults, empty bodies, broken replies. */
class WsdScanServiceClientRepliesTest {
    private val soapType = "application/soap+xml; charset=utf-8"

    /**
     * Declares every namespace the fixtures use, including xop for image references; the header
     * carries only an Action.
     */
    private fun envelope(body: String) =
        """<?xml version="1.0" encoding="UTF-8"?><s:Envelope xmlns:s="http://www.w3.org/2003/05/soap-envelope" """ +
            """xmlns:wsa="http://schemas.xmlsoap.org/ws/2004/08/addressing" xmlns:wscn="http://schemas.microsoft.com/windows/2006/08/wdp/scan" """ +
            """xmlns:xop="http://www.w3.org/2004/08/xop/include"><s:Header><wsa:Action>x</wsa:Action></s:Header><s:Body>$body</s:Body></s:Envelope>"""

    /**
     * A SOAP 1.2 Sender fault whose subcode is either mapped to a WsdError by the client or
     * reported as an unknown code.
     */
    private fun fault(subcode: String) = envelope(
        "<s:Fault><s:Code><s:Value>s:Sender</s:Value><s:Subcode><s:Value>$subcode</s:Value></s:Subcode></s:Code>" +
            "<s:Reason><s:Text xml:lang=\"en\">failed</s:Text></s:Reason></s:Fault>"
    )

    /**
     * Every request to this client gets the same reply; a null content type sends no Content-Type
     * header at all.
     */
    private fun client(contentType: String?, status: HttpStatusCode = HttpStatusCode.OK, body: ByteArray) =
        WsdScanServiceClient(Url("http://scanner.invalid/scan"), HttpClient(MockEngine {
            respond(body, status, contentType?.let { headersOf(HttpHeaders.ContentType, it) } ?: headersOf())
        }))

    private fun client(body: String, status: HttpStatusCode = HttpStatusCode.OK) = client(soapType, status, body.toByteArray())

    @Test
    fun `faults, empty bodies, broken replies and failed connections each get their result`() = runBlocking<Unit> {
        // A subcode known to WsdError gives WsdErrorReceived even with HTTP 500.
        assertEquals(
            CreateScanJobResult.WsdErrorReceived(WsdError.ServerErrorTemporaryError),
            client(fault("wscn:ServerErrorTemporaryError"), HttpStatusCode.InternalServerError).createScanJob(ticket()),
        )
        val unknown = client(fault("vendor:PaperOnFire")).getScannerElements(setOf(ScannerElementName.ScannerStatus))
        assertEquals("vendor:PaperOnFire", assertIs<ScannerElementsResult.UnknownFaultCode>(unknown).fault.faultCode.subcode.value)
        // An empty Body with no Fault has its own result and is not treated as a fault.
        assertIs<CancelScanJobResult.BodyNullAndNoSoapFault>(client(envelope("")).cancelScanJob(1u))
        // A reply that is not SOAP gives ScannerElementsMalformed.
        assertIs<ScannerElementsResult.ScannerElementsMalformed>(client("<html>busy</html>").getScannerElements(setOf()))
        // Binds a free port and closes it at once, so nothing listens there and the refused
        // connection comes back as RequestFailure.
        val closedPort = ServerSocket(0).use { it.localPort }
        val unreachable = WsdScanServiceClient(Url("http://127.0.0.1:$closedPort/scan"))
        assertIs<ScannerElementsResult.RequestFailure>(unreachable.getScannerElements(setOf(ScannerElementName.ScannerStatus)))
    }

    @Test
    fun `invalid elements are kept apart, and no valid configuration is ScannerConfigurationNotFound`() = runBlocking<Unit> {
        val reply = client(envelope(
            "<wscn:GetScannerElementsResponse><wscn:ScannerElements>" +
                "<wscn:ElementData Name=\"wscn:ScannerConfiguration\" Valid=\"false\"/>" +
                "<wscn:ElementData Name=\"wscn:ScannerDescription\" Valid=\"true\"><wscn:ScannerDescription>" +
                "<wscn:ScannerName>Lonely</wscn:ScannerName></wscn:ScannerDescription></wscn:ElementData>" +
                "</wscn:ScannerElements></wscn:GetScannerElementsResponse>"
        ))
        // Elements marked Valid="false" are listed apart from the valid ones, by name.
        val split = assertIs<ScannerElementsResult.Success>(reply.getScannerElements(ScannerElementName.entries.toSet()))
        assertEquals(listOf(ScannerElementName.ScannerDescription), split.validElements.map { it.name })
        assertEquals(listOf(ScannerElementName.ScannerConfiguration), split.invalidElements.map { it.name })
        // The only configuration present is invalid, so retrieving all elements gives
        // ScannerConfigurationNotFound although the description is valid.
        assertEquals(RetrieveAllScannerElementsResult.ScannerConfigurationNotFound, reply.retrieveAllScannerElements())
    }

    /**
     * Each part is a boundary line, its headers, a blank line, its content and a CRLF, and "--B--"
     * closes the body; start, when given, names the root part by Content-ID.
     */
    private fun multipart(start: String?, vararg parts: Pair<String, ByteArray>): WsdScanServiceClient {
        val body = java.io.ByteArrayOutputStream()
        for ((headers, content) in parts) {
            body.write("--B\r\n$headers\r\n\r\n".toByteArray())
            body.write(content)
            body.write("\r\n".toByteArray())
        }
        body.write("--B--\r\n".toByteArray())
        val type = "multipart/related; type=\"application/xop+xml\"; boundary=B" + (start?.let { "; start=\"$it\"" } ?: "")
        return client(type, body = body.toByteArray())
    }

    /**
     * A root envelope whose ScanData points through xop:Include at the part with the given cid.
     */
    private fun root(href: String) = envelope(
        "<wscn:RetrieveImageResponse><wscn:ScanData><xop:Include href=\"$href\"/></wscn:ScanData></wscn:RetrieveImageResponse>"
    ).toByteArray()

    @Test
    fun `RetrieveImage reads faults, missing types, missing parts and the root named by start`() = runBlocking<Unit> {
        assertEquals(
            RetrieveImageResult.WsdErrorReceived(WsdError.ServerErrorInternalError),
            client(fault("wscn:ServerErrorInternalError"), HttpStatusCode.InternalServerError).retrieveImage(1u, "t"),
        )
        // Without a Content-Type header the result keeps the status code, 200, and the body text.
        assertEquals(RetrieveImageResult.ContentTypeMissing(200, "?"), client(null, body = "?".toByteArray()).retrieveImage(1u, "t"))

        // The root is found without start, and the href cid:gone is reported in Content-ID form,
        // "<gone>".
        val missing = multipart(null, "Content-ID: <root>" to root("cid:gone")).retrieveImage(1u, "t")
        assertEquals("<gone>", assertIs<RetrieveImageResult.ImagePartMissing>(missing).cid)

        // The bytes hold CR and LF, including a trailing CR, and must come back unchanged, so the
        // part is cut only at the boundary.
        val image = byteArrayOf(1, 13, 13, 10, 2, 13)
        // The image part comes before the root, which is picked out by start="<root>".
        val byStart = multipart(
            "<root>",
            "Content-Type: image/jpeg\r\nContent-ID: <img>" to image,
            "Content-ID: <root>" to root("cid:img"),
        ).retrieveImage(1u, "t")
        val page = assertIs<RetrieveImageResult.Success>(byStart).page
        assertEquals("image/jpeg", page.contentType)
        assertContentEquals(image, page.content)
    }

    /**
     * A minimal ticket with default document parameters, enough to send createScanJob.
     */
    private fun ticket() = io.github.solrinia.wsdkt.scanticket.ScanTicket(
        io.github.solrinia.wsdkt.scanticket.DocumentParameters(),
        io.github.solrinia.wsdkt.scanticket.JobDescription(null, "job", "user"),
    )
}
