/*
 * Scanner element names, written and read as wscn-prefixed strings by
 * ScannerElementNameSerializer.
 */
package io.github.solrinia.wsdkt.scannerelements

import kotlinx.serialization.Serializable

@Serializable(with = ScannerElementNameSerializer::class)
enum class ScannerElementName {
    ScannerConfiguration,
    ScannerDescription,
    DefaultScanTicket,
    ScannerStatus
}
