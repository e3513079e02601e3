/*
 * Holds a scan ticket's document parameters and job description as one XML element for kotlinx
 * serialization.
 */
package io.github.solrinia.wsdkt.scanticket

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Neither property has a default, so decoding requires both child elements.
 */
@Serializable
@XmlSerialName("ScanTicket", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class ScanTicket(val documentParameters: DocumentParameters, val jobDescription: JobDescription)
