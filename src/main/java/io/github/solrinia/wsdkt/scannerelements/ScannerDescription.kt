/*
 * Describes a scanner as an XML element in the wscn scan namespace for kotlinx serialization with
 * xmlutil, and is one of the ScannerElement subtypes. Info and location default to null, while a
 * missing ScannerName makes decoding fail.
 */
package io.github.solrinia.wsdkt.scannerelements

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
@XmlSerialName("ScannerDescription", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class ScannerDescription(
    @XmlSerialName("ScannerInfo", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val info: String? = null,
    @XmlSerialName("ScannerLocation", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val location: String? = null,
    @XmlSerialName("ScannerName", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val name: String,
) : ScannerElement()
