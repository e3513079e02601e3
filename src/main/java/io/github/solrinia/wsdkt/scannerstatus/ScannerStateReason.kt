/*
 * Maps the wscn ScannerStateReason element's text to a reason constant by name.
 */
package io.github.solrinia.wsdkt.scannerstatus

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
@XmlSerialName("ScannerStateReason", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
enum class ScannerStateReason {
    /**
     * None is a real constant, separate from an absent element.
     */
    AttentionRequired, Calibrating, CoverOpen, InterlockOpen, InternalStorageFull, LampError, LampWarming, MediaJam, MultipleFeedError, None, Paused;
}
