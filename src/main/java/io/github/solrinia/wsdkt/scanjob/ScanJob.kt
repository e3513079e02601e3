/*
 * Pairs a job id and token with the client that issued them, forwarding cancellation and page
 * retrieval to that client and recording a successful cancel.
 */
package io.github.solrinia.wsdkt.scanjob

import io.github.solrinia.wsdkt.client.WsdScanServiceClient

class ScanJob(
    val jobId: UInt,
    val jobToken: String,
    val client: WsdScanServiceClient
) {

    private var isCancelled = false

    suspend fun cancel(): WsdScanServiceClient.CancelScanJobResult {
        val result = client.cancelScanJob(jobId)
        if (result is WsdScanServiceClient.CancelScanJobResult.Success) {
            // Only a Success result sets the flag; failed cancels leave it false.
            isCancelled = true
        }
        return result
    }

    suspend fun retrieveNextPage(): WsdScanServiceClient.RetrieveImageResult {
        return client.retrieveImage(jobId, jobToken)
    }

    override fun toString(): String {
        return "ScanJob(isCancelled='$isCancelled', jobId='$jobId', jobToken=$jobToken, client=$client"
    }
}
