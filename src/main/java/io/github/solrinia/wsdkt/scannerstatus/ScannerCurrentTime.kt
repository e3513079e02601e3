/*
 * Binds the scan-namespace ScannerCurrentTime element for kotlinx.serialization with xmlutil.
 */
package io.github.solrinia.wsdkt.scannerstatus

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName
import nl.adaptivity.xmlutil.serialization.XmlValue

@Serializable
@XmlSerialName("ScannerCurrentTime", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class ScannerCurrentTime(
    @XmlValue val dateTime: String,
)
