/*
 * Maps the wscn ScannerConfiguration XML element to a serializable ScannerConfiguration holding
 * optional platen and ADF capabilities and required device settings.
 */
package io.github.solrinia.wsdkt.scannerelements

import io.github.solrinia.wsdkt.scannerconfiguration.ADF
import io.github.solrinia.wsdkt.scannerconfiguration.DeviceSettings
import io.github.solrinia.wsdkt.scannerconfiguration.InputSourceCaps
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * The null defaults let documents without Platen or ADF elements still decode, but deviceSettings
 * has no default, so it must be present.
 */
@XmlSerialName("ScannerConfiguration", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
@Serializable
data class ScannerConfiguration(
    @XmlSerialName("Platen", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val platen: InputSourceCaps? = null,
    val adf: ADF? = null,
    val deviceSettings: DeviceSettings,
) : ScannerElement()
