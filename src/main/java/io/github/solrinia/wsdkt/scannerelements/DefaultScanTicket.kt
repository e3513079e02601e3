/*
 * Models the scanner's default scan ticket, which pairs document parameters with a job
 * description.
 */
package io.github.solrinia.wsdkt.scannerelements

import io.github.solrinia.wsdkt.scanticket.DocumentParameters
import io.github.solrinia.wsdkt.scanticket.JobDescription
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Maps to the wscn-prefixed DefaultScanTicket XML element through xmlutil serialization.
 */
@Serializable
@XmlSerialName(value = "DefaultScanTicket", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
data class DefaultScanTicket(val documentParameters: DocumentParameters, val jobDescription: JobDescription) :
    ScannerElement()
