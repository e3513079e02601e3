/*
 * Collects the scanner element payloads in a list of ElementData into one AllScannerElements
 * value: the configuration is required, while status, description and default ticket may be
 * absent.
 */
package io.github.solrinia.wsdkt.scannerelements

data class AllScannerElements(
    val scannerConfiguration: ScannerConfiguration,
    val scannerStatus: ScannerStatus? = null,
    val scannerDescription: ScannerDescription? = null,
    val defaultScanTicket: DefaultScanTicket? = null
)

fun List<ElementData>.toAllScannerElements(): AllScannerElements? {
    /**
     * With no ScannerConfiguration the whole result is null; when a type appears more than once,
     * only its first match is used.
     */
    val scannerConfiguration = this.firstOrNull { it.content is ScannerConfiguration } ?: return null
    val scannerStatus = this.firstOrNull { it.content is ScannerStatus }
    val scannerDescription = this.firstOrNull { it.content is ScannerDescription }
    val defaultScanTicket = this.firstOrNull { it.content is DefaultScanTicket }

    return AllScannerElements(
        scannerConfiguration.content as ScannerConfiguration,
        scannerStatus?.content as? ScannerStatus,
        scannerDescription?.content as? ScannerDescription,
        defaultScanTicket?.content as? DefaultScanTicket
    )
}
