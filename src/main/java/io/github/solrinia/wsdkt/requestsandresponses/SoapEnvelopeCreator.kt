/*
 * Builds the SOAP envelopes for the scan service operations. Each public method gets a header from
 * createActionSoapHeader, which addresses it to the given endpoint and carries an action in the
 * scan namespace. It then wraps the matching request object in a NonOptionalBody and pairs the two
 * in a SoapEnvelope. Callers may supply a messageId; otherwise each call takes a fresh one from
 * generateUrnUuid.
 */
package io.github.solrinia.wsdkt.requestsandresponses

import io.github.solrinia.wsdkt.requestsandresponses.canceljob.CancelJobRequest
import io.github.solrinia.wsdkt.requestsandresponses.createscanjob.CreateScanJobRequest
import io.github.solrinia.wsdkt.requestsandresponses.retrieveimage.DocumentDescription
import io.github.solrinia.wsdkt.requestsandresponses.retrieveimage.RetrieveImageRequest
import io.github.solrinia.wsdkt.scannerelements.ScannerElementName
import io.github.solrinia.wsdkt.scanticket.ScanTicket
import io.github.solrinia.wsdkt.soap.NonOptionalBody
import io.github.solrinia.wsdkt.soap.SoapEnvelope
import io.github.solrinia.wsdkt.soap.SoapHeader
import io.github.solrinia.wsdkt.soap.anonymousReplyTo
import io.github.solrinia.wsdkt.soap.generateUrnUuid
import io.ktor.http.Url

object SoapEnvelopeCreator {
  /**
   * Appends the operation name to the scan namespace URI, so action "CancelJob" yields that URI
   * followed by /CancelJob. The endpoint's string form becomes the to address, and replyTo comes
   * from anonymousReplyTo.
   */
  private fun createActionSoapHeader(
    endpoint: Url,
    action: String,
    messageId: String = generateUrnUuid(),
  ): SoapHeader =
    SoapHeader(
      messageId,
      to = endpoint.toString(),
      action = "http://schemas.microsoft.com/windows/2006/08/wdp/scan/$action",
      replyTo = anonymousReplyTo(),
    )

  /**
   * The default messageId is evaluated on every call that omits it, so two such calls get separate
   * identifiers from generateUrnUuid.
   */
  fun getScannerElementsRequest(
    endpoint: Url,
    requestedElements: Set<ScannerElementName>,
    messageId: String = generateUrnUuid(),
  ): SoapEnvelope<GetScannerElementsRequest> {
    val soapHeader = createActionSoapHeader(endpoint, "GetScannerElements", messageId)
    val getScannerElementsRequest = GetScannerElementsRequest(requestedElements)
    return SoapEnvelope(soapHeader, NonOptionalBody(getScannerElementsRequest))
  }

  fun createScanJobRequest(
    endpoint: Url,
    scanTicket: ScanTicket,
    messageId: String = generateUrnUuid(),
  ): SoapEnvelope<CreateScanJobRequest> {
    val soapHeader = createActionSoapHeader(endpoint, "CreateScanJob", messageId)
    val createScanJobRequest = CreateScanJobRequest(scanTicket = scanTicket)
    return SoapEnvelope(soapHeader, NonOptionalBody(createScanJobRequest))
  }

  /**
   * jobId and jobToken go unchanged into RetrieveImageRequest, alongside the document description.
   */
  fun retrieveImageRequest(
    endpoint: Url,
    documentDescription: DocumentDescription,
    jobId: UInt,
    jobToken: String,
    messageId: String = generateUrnUuid(),
  ): SoapEnvelope<RetrieveImageRequest> {
    val soapHeader = createActionSoapHeader(endpoint, "RetrieveImage", messageId)
    val retrieveImageRequest =
      RetrieveImageRequest(documentDescription, jobId, jobToken)
    return SoapEnvelope(soapHeader, NonOptionalBody(retrieveImageRequest))
  }

  /**
   * Unlike retrieveImageRequest, only the job id goes into the body; no job token is sent.
   */
  fun cancelJobRequest(
    endpoint: Url,
    jobId: UInt,
    messageId: String = generateUrnUuid(),
  ): SoapEnvelope<CancelJobRequest> {
    val soapHeader = createActionSoapHeader(endpoint, "CancelJob", messageId)
    val cancelJobRequest = CancelJobRequest(jobId)
    return SoapEnvelope(soapHeader, NonOptionalBody(cancelJobRequest))
  }
}
