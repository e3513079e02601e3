/*
 * Maps the GetScannerElementsResponse XML element in the wscn scan namespace to a Kotlin value
 * using kotlinx.serialization with xmlutil. It unwraps the ScannerElements container into a list
 * of ElementData entries.
 */
package io.github.solrinia.wsdkt.requestsandresponses.getscannerelements

import io.github.solrinia.wsdkt.scannerelements.ElementData
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlChildrenName
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Every XML name here shares one namespace and the wscn prefix, so serialized output uses that
 * prefix throughout.
 */
@Serializable
@XmlSerialName("GetScannerElementsResponse", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class GetScannerElementsResponse(
  @XmlSerialName("ScannerElements", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
  @XmlChildrenName("ElementData", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
  val elements: List<ElementData>,
)
