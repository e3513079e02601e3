/*
 * Decodes a scan service's CreateScanJobResponse XML into a Kotlin value through
 * kotlinx.serialization with xmlutil, giving the job ID, job token, image information and final
 * document parameters.
 */
package io.github.solrinia.wsdkt.requestsandresponses.createscanjob

import io.github.solrinia.wsdkt.scanticket.DocumentParameters
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Because jobId is a UInt, a negative or non-numeric JobId fails to decode. The imageInformation
 * property has no element name of its own, so its XML name comes from the ImageInformation type.
 */
@Serializable
@XmlSerialName("CreateScanJobResponse", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
data class CreateScanJobResponse(
    @XmlSerialName("JobId", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    val jobId: UInt,
    @XmlSerialName("JobToken", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    val jobToken: String,
    val imageInformation: ImageInformation,
    @XmlSerialName("DocumentFinalParameters", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    val documentFinalParameters: DocumentParameters
)
