/*
 * Runs the scan service operations against the loopback scanner from StandInFixture, with one
 * client per test instance. Most tests start with newJob, which reads all scanner elements, takes
 * the device's default ticket and creates a job from it. The tests then check element decoding,
 * job ids and tokens, pages compared with sample files, cancellation, and posting a request
 * encoded outside the client.
 */
package io.github.solrinia.wsdkt.client

import io.github.solrinia.wsdkt.StandInFixture
import io.github.solrinia.wsdkt.WsdXml
import io.github.solrinia.wsdkt.client.WsdScanServiceClient.CancelScanJobResult
import io.github.solrinia.wsdkt.client.WsdScanServiceClient.CreateScanJobResult
import io.github.solrinia.wsdkt.client.WsdScanServiceClient.RetrieveAllScannerElementsResult
import io.github.solrinia.wsdkt.client.WsdScanServiceClient.RetrieveImageResult
import io.github.solrinia.wsdkt.client.WsdScanServiceClient.ScannerElementsResult
import io.github.solrinia.wsdkt.common.WsdError
import io.github.solrinia.wsdkt.requestsandresponses.GetScannerElementsRequest
import io.github.solrinia.wsdkt.requestsandresponses.SoapEnvelopeCreator
import io.github.solrinia.wsdkt.scanjob.ScanJob
import io.github.solrinia.wsdkt.scannerelements.DefaultScanTicket
import io.github.solrinia.wsdkt.scannerelements.ScannerConfiguration
import io.github.solrinia.wsdkt.scannerelements.ScannerDescription
import io.github.solrinia.wsdkt.scannerelements.ScannerElementName
import io.github.solrinia.wsdkt.scannerelements.ScannerStatus
import io.github.solrinia.wsdkt.scannerstatus.ScannerState
import io.github.solrinia.wsdkt.scannerstatus.Severity
import io.github.solrinia.wsdkt.scanticket.ScanTicket
import io.github.solrinia.wsdkt.soap.SoapEnvelope
import io.ktor.client.HttpClient
import io.ktor.http.HttpStatusCode
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

/** The scan service jobs, run against the stand-in scanner on loopback. */
class WsdScanServiceClientTest {
    private val client = WsdScanServiceClient(StandInFixture.scanUrl)

    /**
     * Each call creates a new job from the device's DefaultScanTicket, copying its document
     * parameters and job description; the test fails if the device has no default ticket.
     */
    private suspend fun newJob(): ScanJob {
        val elements = assertIs<RetrieveAllScannerElementsResult.Success>(client.retrieveAllScannerElements())
        val default = elements.allScannerElements.defaultScanTicket!!
        val created = client.createScanJob(ScanTicket(default.documentParameters, default.jobDescription))
        return assertIs<CreateScanJobResult.Success>(created).scanJob
    }

    @Test
    fun `scanner elements are decoded into their classes`() = runBlocking<Unit> {
        // Asking for every ScannerElementName and expecting no invalid ones checks that each
        // element decodes.
        val result = assertIs<ScannerElementsResult.Success>(client.getScannerElements(ScannerElementName.entries.toSet()))
        assertEquals(emptyList(), result.invalidElements)
        // Keys the contents by element name so each one can be cast to its own class.
        val contents = result.validElements.associate { it.name to it.content }
        val configuration = assertIs<ScannerConfiguration>(contents[ScannerElementName.ScannerConfiguration])
        // PlatenResolutions, ADFMaximumSize and the like are read under their generic names
        assertEquals(listOf(150u, 300u, 600u), configuration.platen!!.availableResolutions.widths.map { it.value })
        assertEquals(14000, configuration.adf!!.adfFront.maximumSize.height.value.value)
        assertTrue(configuration.adf!!.supportsDuplex)
        val status = assertIs<ScannerStatus>(contents[ScannerElementName.ScannerStatus])
        assertEquals(ScannerState.Idle, status.scannerState)
        // single() also requires exactly one active condition.
        assertEquals(Severity.Informational, status.activeConditions.single().severity)
        assertEquals("Stand-in Scanner", assertIs<ScannerDescription>(contents[ScannerElementName.ScannerDescription]).name)
        val ticket = assertIs<DefaultScanTicket>(contents[ScannerElementName.DefaultScanTicket])
        assertEquals("jfif", ticket.documentParameters.format?.value)

        // retrieveAllScannerElements must give the same configuration as the per-element request.
        val all = assertIs<RetrieveAllScannerElementsResult.Success>(client.retrieveAllScannerElements())
        assertEquals(configuration, all.allScannerElements.scannerConfiguration)
    }

    @Test
    fun `a scan job is created with the device's id and token`() = runBlocking<Unit> {
        val first = newJob()
        val second = newJob()
        assertTrue(first.jobToken.isNotEmpty())
        // Ids rise from one job to the next, and the token is never empty.
        assertTrue(second.jobId > first.jobId)
    }

    @Test
    fun `pages come back byte for byte, then NoFurtherPages`() = runBlocking<Unit> {
        val job = newJob()
        // The sample pages come from a path relative to the working directory and are compared in
        // name order, each expected as PNG.
        for (file in File("stubs/standin-sample/pages").listFiles()!!.sortedBy { it.name }) {
            val page = assertIs<RetrieveImageResult.Success>(job.retrieveNextPage()).page
            assertEquals("image/png", page.contentType)
            assertContentEquals(file.readBytes(), page.content)
        }
        // After the last page the next retrieve gives NoFurtherPages, not an error.
        assertEquals(RetrieveImageResult.NoFurtherPages, job.retrieveNextPage())
        // A wrong token on an existing job id gives the mapped ClientErrorInvalidJobToken.
        assertEquals(
            RetrieveImageResult.WsdErrorReceived(WsdError.ClientErrorInvalidJobToken),
            client.retrieveImage(job.jobId, "not the token"),
        )
    }

    @Test
    fun `a known job is cancelled, an unknown one is not found`() = runBlocking<Unit> {
        val job = newJob()
        // Cancelling through the job succeeds; a second cancel by id then finds no job.
        assertEquals(CancelScanJobResult.Success, job.cancel())
        assertEquals(CancelScanJobResult.JobNotFound, client.cancelScanJob(job.jobId))
    }

    @Test
    fun `a pre-encoded request is posted and its reply returned`() = runBlocking<Unit> {
        // The envelope is built and encoded outside the client so that WsdScanServiceClientRequest
        // is tested alone, with its own HttpClient.
        val envelope = SoapEnvelopeCreator.getScannerElementsRequest(StandInFixture.scanUrl, setOf(ScannerElementName.ScannerDescription))
        val encoded = WsdXml().xml.encodeToString(SoapEnvelope.serializer(GetScannerElementsRequest.serializer()), envelope)
        val reply = WsdScanServiceClientRequest(HttpClient(), StandInFixture.scanUrl.toString(), client, encoded).send()
        assertEquals(HttpStatusCode.OK, reply.response.status)
        assertContains(reply.body, "<wscn:ScannerName>Stand-in Scanner</wscn:ScannerName>")
    }
}
