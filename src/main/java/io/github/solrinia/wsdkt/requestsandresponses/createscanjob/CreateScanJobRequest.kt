/*
 * Models the XML body of a scan-job creation request: kotlinx.serialization with xmlutil turns it
 * into a wscn-namespaced element that holds optional destination-token and scan-identifier
 * children plus a required scan ticket.
 */
package io.github.solrinia.wsdkt.requestsandresponses.createscanjob

import io.github.solrinia.wsdkt.scanticket.ScanTicket
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Both string fields default to null, so callers may leave them out, while scanTicket has no
 * default and must always be supplied.
 */
@Serializable
@XmlSerialName("CreateScanJobRequest", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class CreateScanJobRequest(
        @XmlSerialName(
                "DestinationToken",
                "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
                "wscn"
        )
        val destinationToken: String? =
                null,
        @XmlSerialName(
                "ScanIdentifier",
                "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
                "wscn"
        )
        val scanIdentifier: String? =
                null,
        val scanTicket: ScanTicket
)
