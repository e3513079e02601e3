/*
 * Maps the wscn ScannerState element's text to one of three constants, matched by constant name.
 */
package io.github.solrinia.wsdkt.scannerstatus

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
@XmlSerialName("ScannerState", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
enum class ScannerState {
    Idle, Processing, Stopped;
}
