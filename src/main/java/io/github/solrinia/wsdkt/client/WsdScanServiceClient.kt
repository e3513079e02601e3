/*
 * Talks SOAP over HTTP to one WSD scan service URL, turning every outcome into a sealed result
 * value instead of an exception. Each operation follows the same path: SoapEnvelopeCreator builds
 * an envelope, the shared wsdXml serializes it, soapHttpRequest turns it into a POST, and the
 * reply is decoded through WsdQuirkFilteringReader. A decoded reply with no data is sorted into a
 * mapped WsdError, an unknown fault code, or a body with neither data nor fault. Image retrieval
 * also splits a multipart/related reply, finds the SOAP root part, and then finds the image part
 * that the root part references by content-id. All calls on one client share wsdXml and its
 * unknown collection, which is cleared before each decode.
 */
package io.github.solrinia.wsdkt.client

import io.github.solrinia.anyscan.AnyScanScannedPage
import io.github.solrinia.safektor.ESCLHttpCallResult
import io.github.solrinia.safektor.safeRequest
import io.github.solrinia.safektor.safeRequestWithoutBody
import io.github.solrinia.wsdkt.WsdQuirkFilteringReader
import io.github.solrinia.wsdkt.WsdXml
import io.github.solrinia.wsdkt.common.WsdError
import io.github.solrinia.wsdkt.common.mapToWsdError
import io.github.solrinia.wsdkt.multipart.MultipartPart
import io.github.solrinia.wsdkt.multipart.MultipartReader
import io.github.solrinia.wsdkt.multipart.MultipartRelatedStart
import io.github.solrinia.wsdkt.multipart.toMultipartRelated
import io.github.solrinia.wsdkt.requestsandresponses.GetScannerElementsRequest
import io.github.solrinia.wsdkt.requestsandresponses.SoapEnvelopeCreator
import io.github.solrinia.wsdkt.requestsandresponses.canceljob.CancelJobRequest
import io.github.solrinia.wsdkt.requestsandresponses.canceljob.CancelJobResponse
import io.github.solrinia.wsdkt.requestsandresponses.createscanjob.CreateScanJobRequest
import io.github.solrinia.wsdkt.requestsandresponses.createscanjob.CreateScanJobResponse
import io.github.solrinia.wsdkt.requestsandresponses.getscannerelements.GetScannerElementsResponse
import io.github.solrinia.wsdkt.requestsandresponses.retrieveimage.DocumentDescription
import io.github.solrinia.wsdkt.requestsandresponses.retrieveimage.RetrieveImageRequest
import io.github.solrinia.wsdkt.requestsandresponses.retrieveimage.RetrieveImageResponse
import io.github.solrinia.wsdkt.scanjob.ScanJob
import io.github.solrinia.wsdkt.scannerelements.AllScannerElements
import io.github.solrinia.wsdkt.scannerelements.ElementData
import io.github.solrinia.wsdkt.scannerelements.ScannerElementName
import io.github.solrinia.wsdkt.scannerelements.toAllScannerElements
import io.github.solrinia.wsdkt.scanticket.ScanTicket
import io.github.solrinia.wsdkt.soap.SoapEnvelope
import io.github.solrinia.wsdkt.soap.SoapFault
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.utils.io.asSource
import kotlinx.io.buffered
import nl.adaptivity.xmlutil.XmlException
import nl.adaptivity.xmlutil.xmlStreaming
import java.util.concurrent.CancellationException

/**
 * Wraps a scan service endpoint and the HttpClient used to reach it; without a caller-supplied
 * client it builds its own with fixed timeouts.
 */
class WsdScanServiceClient(
    val scanserviceUrl: Url,
    val usedHttpClient: HttpClient = HttpClient {
        /**
         * Each of the three limits is 100000 ms, i.e. 100 s, so one request may connect, idle
         * between packets and run in total for up to 100 s before HttpTimeout aborts it.
         */
        install(HttpTimeout) {
            this.requestTimeoutMillis = 100000
            this.connectTimeoutMillis = 100000
            this.socketTimeoutMillis = 100000
        }
    }
) {
    // One WsdXml per client holds both the serialization format and the unknown collection that
    // every decode clears and refills.
    private val wsdXml = WsdXml()
    // Sent as the Content-Type of every request built by soapHttpRequest.
    private val soapXmlContentType = ContentType("application", "soap+xml")

    // Turns a builder into the SOAP POST used by all four operations; expectSuccess = false keeps
    // Ktor's response validation from throwing on non-2xx status codes.
    fun soapHttpRequest(requestBuilder: HttpRequestBuilder, body: String) {
        requestBuilder.method = HttpMethod.Post
        requestBuilder.accept(ContentType.Any)
        requestBuilder.contentType(soapXmlContentType)
        requestBuilder.expectSuccess = false
        requestBuilder.setBody(body)
    }

    // Requests the named scanner elements and splits the answer by each element's valid flag; an
    // empty or missing group becomes an empty list.
    suspend fun getScannerElements(requestedElements: Set<ScannerElementName>): ScannerElementsResult {
        val requestEnvelope = SoapEnvelopeCreator.getScannerElementsRequest(scanserviceUrl, requestedElements)
        // A failure to encode is returned together with the envelope that caused it, and no HTTP
        // call is made.
        val requestXmlEncoded = try {
            wsdXml.xml.encodeToString(SoapEnvelope.serializer(GetScannerElementsRequest.serializer()), requestEnvelope)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ScannerElementsResult.FailedToSerializeRequest(e, requestEnvelope)
        }

        // The Url is passed in its string form, so every operation posts to the same
        // scanserviceUrl.
        val response = usedHttpClient.safeRequest<String>("$scanserviceUrl") {
            soapHttpRequest(this, requestXmlEncoded)
        }
        val scannerCaps = when (response) {
            is ESCLHttpCallResult.Success -> response.body
            is ESCLHttpCallResult.Error -> return ScannerElementsResult.RequestFailure(response)
        }

        try {
            // Cleared first so that after the decode the collection holds only what this response
            // left in it.
            wsdXml.unknown.clear()
            val scannerResponse = wsdXml.xml.decodeFromReader(
                SoapEnvelope.serializer(GetScannerElementsResponse.serializer()),
                WsdQuirkFilteringReader(xmlStreaming.newReader(scannerCaps))
            )

            // A reply without data is read as an error: a fault goes through mapToWsdError, a
            // fault code it cannot map becomes UnknownFaultCode, and no fault at all keeps the raw
            // text for diagnosis.
            if (scannerResponse.body.data == null) {
                val fault = scannerResponse.body.fault ?: return ScannerElementsResult.BodyNullAndNoSoapFault(scannerCaps)
                return mapToWsdError(fault)?.let(ScannerElementsResult::WsdErrorReceived) ?: ScannerElementsResult.UnknownFaultCode(fault)
            }
            val scannerElements = scannerResponse.body.data!!
            // For elements A(valid), B(invalid), C(valid), groupBy yields {true=[A, C],
            // false=[B]}, so Success gets [A, C] and [B]; if every element is valid the false key
            // is absent and the invalid list is empty.
            val elementsGroupedByValidity = scannerElements.elements.groupBy { it.valid }
            val validElements = elementsGroupedByValidity[true] ?: emptyList()
            val invalidElements = elementsGroupedByValidity[false] ?: emptyList()

            return ScannerElementsResult.Success(validElements, invalidElements)
        } catch (e: XmlException) {
            return ScannerElementsResult.ScannerElementsMalformed(scannerCaps, e)
        } catch (e: IllegalArgumentException) {
            return ScannerElementsResult.ScannerElementsMalformed(scannerCaps, e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ScannerElementsResult.InternalBug(e)
        }
    }

    // Every way getScannerElements can end, so callers handle errors with a when rather than
    // try/catch.
    sealed class ScannerElementsResult {
        data class Success(
            val validElements: List<ElementData>,
            val invalidElements: List<ElementData>
        ) : ScannerElementsResult()

        data class FailedToSerializeRequest(
            val exception: Exception,
            val request: SoapEnvelope<GetScannerElementsRequest>
        ) : ScannerElementsResult()

        data class RequestFailure(
            val error: ESCLHttpCallResult.Error
        ) : ScannerElementsResult()

        /**
         * Holds the raw response text next to the parse error, so the bad XML can be inspected.
         */
        data class ScannerElementsMalformed(val content: String, val exception: Exception) : ScannerElementsResult()

        data class BodyNullAndNoSoapFault(val body: String) : ScannerElementsResult()
        data class WsdErrorReceived(val error: WsdError) : ScannerElementsResult()
        data class UnknownFaultCode(val fault: SoapFault) : ScannerElementsResult()

        /**
         * Any exception other than XML, argument or cancellation errors raised while decoding or
         * grouping.
         */
        data class InternalBug(val exception: Exception) : ScannerElementsResult()
    }

    // Result of reading every scanner element at once; a failure keeps the underlying
    // ScannerElementsResult unchanged.
    sealed class RetrieveAllScannerElementsResult {
        data class Success(val allScannerElements: AllScannerElements) : RetrieveAllScannerElementsResult()
        data class RequestFailure(val error: ScannerElementsResult) : RetrieveAllScannerElementsResult()
        data object ScannerConfigurationNotFound : RetrieveAllScannerElementsResult()
    }

    // Asks for every ScannerElementName entry and builds AllScannerElements from the valid ones
    // only; invalid elements are dropped.
    suspend fun retrieveAllScannerElements(): RetrieveAllScannerElementsResult {
        val requestedElements = ScannerElementName.entries.toSet()

        val requestResult = this.getScannerElements(requestedElements)

        // Any result other than Success, including a SOAP fault, is wrapped as RequestFailure.
        if (requestResult !is ScannerElementsResult.Success) {
            return RetrieveAllScannerElementsResult.RequestFailure(requestResult)
        }

        // A null from toAllScannerElements is reported as ScannerConfigurationNotFound.
        val scannerElements = requestResult.validElements.toAllScannerElements() ?: return RetrieveAllScannerElementsResult.ScannerConfigurationNotFound

        return RetrieveAllScannerElementsResult.Success(scannerElements)
    }

    // Outcomes of createScanJob, with the same error layout as ScannerElementsResult.
    sealed class CreateScanJobResult {
        data class Success(val scanJob: ScanJob) : CreateScanJobResult()

        data class CreateScanJobResponseMalformed(val responseBody: String, val exception: Exception) :
            CreateScanJobResult()

        data class FailedToSerializeRequest(
            val exception: Exception,
            val request: SoapEnvelope<CreateScanJobRequest>
        ) : CreateScanJobResult()

        data class BodyNullAndNoSoapFault(val body: String) : CreateScanJobResult()
        data class WsdErrorReceived(val error: WsdError) : CreateScanJobResult()
        data class UnknownFaultCode(val fault: SoapFault) : CreateScanJobResult()

        data class RequestFailure(val exception: ESCLHttpCallResult.Error) : CreateScanJobResult()

        data class InternalBug(val exception: Exception) : CreateScanJobResult()
    }

    // Sends a ticket and, on success, wraps the returned job id and token in a ScanJob.
    suspend fun createScanJob(scanTicket: ScanTicket): CreateScanJobResult {
        val requestEnvelope = SoapEnvelopeCreator.createScanJobRequest(scanserviceUrl, scanTicket)
        val encodedReqBody = try {
            wsdXml.xml.encodeToString(SoapEnvelope.serializer(CreateScanJobRequest.serializer()), requestEnvelope)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return CreateScanJobResult.FailedToSerializeRequest(e, requestEnvelope)
        }

        val response = usedHttpClient.safeRequest<String>("$scanserviceUrl") {
            soapHttpRequest(this, encodedReqBody)
        }
        val responseBody = when (response) {
            is ESCLHttpCallResult.Success -> response.body
            is ESCLHttpCallResult.Error -> return CreateScanJobResult.RequestFailure(response)
        }

        try {
            // Reset before decoding, as in getScannerElements.
            wsdXml.unknown.clear()
            val scannerResponse =
                wsdXml.xml.decodeFromReader(
                    SoapEnvelope.serializer(CreateScanJobResponse.serializer()),
                    WsdQuirkFilteringReader(xmlStreaming.newReader(responseBody))
                )

            // Same fault handling as getScannerElements: mapped error, unknown fault code, or a
            // body with neither data nor fault.
            if (scannerResponse.body.data == null) {
                val fault = scannerResponse.body.fault ?: return CreateScanJobResult.BodyNullAndNoSoapFault(responseBody)
                return mapToWsdError(fault)?.let(CreateScanJobResult::WsdErrorReceived) ?: CreateScanJobResult.UnknownFaultCode(fault)
            }

            val scanJobCreatedResponse = scannerResponse.body.data!!

            // This client is handed to ScanJob together with the id and token the scanner
            // returned.
            return CreateScanJobResult.Success(
                ScanJob(
                    scanJobCreatedResponse.jobId,
                    scanJobCreatedResponse.jobToken,
                    this
                )
            )
        } catch (e: XmlException) {
            return CreateScanJobResult.CreateScanJobResponseMalformed(responseBody, e)
        } catch (e: IllegalArgumentException) {
            return CreateScanJobResult.CreateScanJobResponseMalformed(responseBody, e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return CreateScanJobResult.InternalBug(e)
        }
    }

    // Outcomes of retrieveImage; several cases describe the multipart handling and which part
    // could not be found.
    sealed class RetrieveImageResult {
        data class Success(val page: AnyScanScannedPage) : RetrieveImageResult()
        data object NoFurtherPages : RetrieveImageResult() // ClientError: JobId not found or ClientError: No images available
        data class RetrieveImageResponseMalformed(
            val responseBody: String,
            val exception: Exception
        ) : RetrieveImageResult()

        data class FailedToSerializeRequest(
            val exception: Exception,
            val request: SoapEnvelope<RetrieveImageRequest>
        ) : RetrieveImageResult()
        /**
         * cid is the angle-bracketed Content-ID that was searched for; parts lists everything the
         * multipart body held.
         */
        data class ImagePartMissing(val cid: String, val parts: List<MultipartPart>) : RetrieveImageResult()

        data class RequestFailure(val exception: ESCLHttpCallResult.Error) : RetrieveImageResult()

        /**
         * Carries the HTTP status code and the body as text when the response has no Content-Type
         * header.
         */
        data class ContentTypeMissing(val responseCode: Int, val body: String) : RetrieveImageResult()
        data class MultipartRelatedMalformed(val exception: Exception) : RetrieveImageResult()
        data class RootPartMissing(val parts: List<MultipartPart>) : RetrieveImageResult()
        data class BodyNullAndNoSoapFault(val body: String) : RetrieveImageResult()

        data class WsdErrorReceived(val error: WsdError) : RetrieveImageResult()

        data class UnknownFaultCode(val fault: SoapFault) : RetrieveImageResult()

        /**
         * Returned both for a non-multipart reply whose subtype lacks "soap" and for a SOAP-only
         * reply that decodes with data but no image parts.
         */
        data object CouldNotDecodeContentTypeAsMultipartRelated : RetrieveImageResult()

        data class InternalBug(val exception: Exception) : RetrieveImageResult()
    }

    // Fetches one page of a job; the reply is either multipart/related with a SOAP part plus image
    // data, or a plain SOAP message that is expected to carry a fault.
    suspend fun retrieveImage(jobId: UInt, jobToken: String, documentName: String = "IMAGE000.JPG"): RetrieveImageResult {
        val requestEnvelope = SoapEnvelopeCreator.retrieveImageRequest(
            scanserviceUrl,
            DocumentDescription(documentName),
            jobId,
            jobToken
        )
        val requestXmlEncoded = try {
            wsdXml.xml.encodeToString(
                SoapEnvelope.serializer(RetrieveImageRequest.serializer()),
                requestEnvelope
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return RetrieveImageResult.FailedToSerializeRequest(e, requestEnvelope)
        }

        // The body is not read here, because the code below reads it as text or as a byte stream
        // depending on the Content-Type.
        val responseResult = usedHttpClient.safeRequestWithoutBody("$scanserviceUrl") {
            soapHttpRequest(this, requestXmlEncoded)
            expectSuccess = false
        }
        val response = when (responseResult) {
            is ESCLHttpCallResult.Success -> responseResult.response
            is ESCLHttpCallResult.Error -> return RetrieveImageResult.RequestFailure(responseResult)
        }

        // Job-not-found and no-images faults both mean that the scanner has no further page for
        // this job, so they become NoFurtherPages; other errors are passed through.
        val wsdErrorMapping: (WsdError) -> RetrieveImageResult = {
            when (it) {
                WsdError.ClientErrorJobIdNotFound, WsdError.ClientErrorNoImagesAvailable -> RetrieveImageResult.NoFurtherPages
                else -> RetrieveImageResult.WsdErrorReceived(it)
            }
        }

        // Without a Content-Type the body's form cannot be chosen, so it is returned as text with
        // the status code.
        val responseContentType = response.contentType() ?: return RetrieveImageResult.ContentTypeMissing(response.status.value, response.bodyAsText())
        // A null here is handled as a reply that is not multipart/related.
        val multipartContentType = responseContentType.toMultipartRelated()

        if (multipartContentType == null) { // Not multipart -> No image data -> expect SOAP message with error
            // application/soap+xml has the subtype "soap+xml" and goes on to SOAP decoding; a type
            // such as text/html stops here.
            if (!responseContentType.contentSubtype.contains("soap")) {
                return RetrieveImageResult.CouldNotDecodeContentTypeAsMultipartRelated
            }

            val responseBody = response.bodyAsText()

            val soapResponse =
                try {
                    wsdXml.unknown.clear()
                    wsdXml.xml.decodeFromReader(
                        SoapEnvelope.serializer(RetrieveImageResponse.serializer()),
                        WsdQuirkFilteringReader(xmlStreaming.newReader(responseBody))
                    )
                } catch (e: XmlException) {
                    return RetrieveImageResult.RetrieveImageResponseMalformed(responseBody, e)
                } catch (e: IllegalArgumentException) {
                    return RetrieveImageResult.RetrieveImageResponseMalformed(responseBody, e)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    return RetrieveImageResult.InternalBug(e)
                }

            // A null from the fault map means that the SOAP message had data but no image part
            // came with it, which is reported as the content-type case.
            return retrieveImageFaultMap(wsdErrorMapping, soapResponse, responseBody) ?: RetrieveImageResult.CouldNotDecodeContentTypeAsMultipartRelated
        }

        // Multipart -> extract the SOAP root part (by start parameter, else the first part), then the image part it references
        val responseBodySource = response.bodyAsChannel().asSource().buffered()

        // The buffered stream is split at multipartContentType.boundary, and all parts are
        // collected in a list before any of them is inspected.
        val allParts = try {
            MultipartReader(
                responseBodySource,
                multipartContentType.boundary
            ).readAllParts()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return RetrieveImageResult.MultipartRelatedMalformed(e)
        }

        // Reached only after readAllParts returns; every part's content is already in the list.
        responseBodySource.close()

        // With a start parameter the root part is the one whose content-id header equals it
        // exactly; without one the first part is used, and an empty part list yields
        // RootPartMissing.
        val soapPart = when (val rootCID = multipartContentType.start) {
            is MultipartRelatedStart.At -> allParts.firstOrNull { it.headers["content-id"] == rootCID.contentId }
            MultipartRelatedStart.First -> allParts.firstOrNull()
        } ?: return RetrieveImageResult.RootPartMissing(allParts)

        // ByteArray.decodeToString reads the root part as UTF-8.
        val soapPartContent = soapPart.content.decodeToString()

        val retrievedImage =
            try {
                wsdXml.unknown.clear()
                wsdXml.xml.decodeFromReader(
                    SoapEnvelope.serializer(RetrieveImageResponse.serializer()),
                    WsdQuirkFilteringReader(xmlStreaming.newReader(soapPartContent))
                )
            } catch (e: XmlException) {
                return RetrieveImageResult.RetrieveImageResponseMalformed(soapPartContent, e)
            } catch (e: IllegalArgumentException) {
                return RetrieveImageResult.RetrieveImageResponseMalformed(soapPartContent, e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                return RetrieveImageResult.InternalBug(e)
            }

        // A non-null result is a fault or an empty body and ends the call; null means that data is
        // present, which makes the !! on the next line hold.
        retrieveImageFaultMap(wsdErrorMapping, retrievedImage, soapPartContent)?.let { return it }

        // An href of "cid:page1@scanner" becomes "<page1@scanner>", the angle-bracketed form
        // compared with each part's content-id header; an href without the prefix is wrapped
        // unchanged.
        val imageCID = "<${retrievedImage.body.data!!.scanData.include.href.removePrefix("cid:")}>"

        // Compared by exact string equality, so the reference must match the header including its
        // brackets.
        val imagePart = allParts.firstOrNull { it.headers["content-id"] == imageCID } ?: return RetrieveImageResult.ImagePartMissing(
            imageCID,
            allParts
        )

        // The part's own content-type header and its raw bytes form the page, and the image data
        // is not decoded here.
        val anyScanScannedPage = AnyScanScannedPage(imagePart.headers["content-type"], imagePart.content)

        return RetrieveImageResult.Success(anyScanScannedPage)
    }

    // Shared fault check for both reply shapes of retrieveImage: it returns null when the envelope
    // has data, otherwise the error result, with job-not-found and no-images turned into
    // NoFurtherPages by the mapping passed in.
    private fun retrieveImageFaultMap(
        wsdErrorMapping: (WsdError) -> RetrieveImageResult,
        retrievedImage: SoapEnvelope<RetrieveImageResponse>,
        responseBody: String
    ): RetrieveImageResult? {
        if (retrievedImage.body.data == null) {
            val fault = retrievedImage.body.fault
                ?: return RetrieveImageResult.BodyNullAndNoSoapFault(responseBody)
            return mapToWsdError(fault)?.let(wsdErrorMapping) ?: RetrieveImageResult.UnknownFaultCode(fault)
        }
        return null
    }

    // Outcomes of cancelScanJob; only the job-not-found fault gets its own case.
    sealed class CancelScanJobResult {
        data object Success : CancelScanJobResult()
        data class CancelScanJobResponseMalformed(val responseBody: String, val exception: Exception) :
            CancelScanJobResult()

        data class FailedToSerializeRequest(
            val exception: Exception,
            val request: SoapEnvelope<CancelJobRequest>
        ) :
            CancelScanJobResult()

        data class BodyNullAndNoSoapFault(val body: String) : CancelScanJobResult()
        data class WsdErrorReceived(val error: WsdError) : CancelScanJobResult()
        data class UnknownFaultCode(val fault: SoapFault) : CancelScanJobResult()
        data class RequestFailure(val exception: ESCLHttpCallResult.Error) : CancelScanJobResult()
        data object JobNotFound : CancelScanJobResult() // ClientError: JobId not found

        data class InternalBug(val exception: Exception) : CancelScanJobResult()
    }

    // Asks the scanner to cancel a job by id alone; unlike retrieveImage, no job token is sent.
    suspend fun cancelScanJob(jobId: UInt): CancelScanJobResult {
        val requestEnvelope = SoapEnvelopeCreator.cancelJobRequest(scanserviceUrl, jobId)
        val encodedReqBody = try {
            wsdXml.xml.encodeToString(
                SoapEnvelope.serializer(CancelJobRequest.serializer()),
                requestEnvelope
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return CancelScanJobResult.FailedToSerializeRequest(e, requestEnvelope)
        }

        val response = usedHttpClient.safeRequest<String>("$scanserviceUrl") {
            soapHttpRequest(this, encodedReqBody)
        }
        val cancelResponse = when (response) {
            is ESCLHttpCallResult.Success -> response.body
            is ESCLHttpCallResult.Error -> return CancelScanJobResult.RequestFailure(response)
        }

        // Only ClientErrorJobIdNotFound maps to JobNotFound; ClientErrorNoImagesAvailable and
        // every other error stay WsdErrorReceived.
        val wsdErrorMapping: (WsdError) -> CancelScanJobResult = {
            when (it) {
                WsdError.ClientErrorJobIdNotFound -> CancelScanJobResult.JobNotFound
                else -> CancelScanJobResult.WsdErrorReceived(it)
            }
        }

        try {
            // Reset before decoding, as in the other operations.
            wsdXml.unknown.clear()
            val scannerResponse =
                wsdXml.xml.decodeFromReader(
                    SoapEnvelope.serializer(CancelJobResponse.serializer()),
                    WsdQuirkFilteringReader(xmlStreaming.newReader(cancelResponse))
                )

            // Uses the same fault handling as the other operations, but with the cancel-specific
            // mapping for job-not-found.
            if (scannerResponse.body.data == null) {
                val fault = scannerResponse.body.fault ?: return CancelScanJobResult.BodyNullAndNoSoapFault(cancelResponse)
                return mapToWsdError(fault)?.let(wsdErrorMapping) ?: CancelScanJobResult.UnknownFaultCode(fault)
            }

            // Any non-null data counts as success; its contents are not inspected.
            return CancelScanJobResult.Success
        } catch (e: XmlException) {
            // XML errors and serialization argument errors both report the raw reply text as
            // malformed.
            return CancelScanJobResult.CancelScanJobResponseMalformed(cancelResponse, e)
        } catch (e: IllegalArgumentException) {
            return CancelScanJobResult.CancelScanJobResponseMalformed(cancelResponse, e)
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the catch-all so that the coroutine still stops.
            throw e
        } catch (e: Exception) {
            return CancelScanJobResult.InternalBug(e)
        }
    }
}
