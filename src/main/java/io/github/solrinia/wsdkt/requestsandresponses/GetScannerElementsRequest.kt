/*
 * Models the body of a scan request asking for particular scanner elements. It serializes as
 * wscn:GetScannerElementsRequest, and its wscn:RequestedElements wrapper holds one wscn:Name child
 * per requested name.
 */
package io.github.solrinia.wsdkt.requestsandresponses

import io.github.solrinia.wsdkt.scannerelements.ScannerElementName
import io.github.solrinia.wsdkt.scannerelements.ScannerElementNameSerializer
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlChildrenName
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Since requestedElements is a Set, names that are equal collapse before serialization, and
 * ScannerElementNameSerializer writes each one that remains.
 */
@XmlSerialName(
  "GetScannerElementsRequest",
  "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
  "wscn",
)
@Serializable
data class GetScannerElementsRequest(
  @XmlSerialName(
    "RequestedElements",
    "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
    "wscn",
  )
  @XmlChildrenName(
    "Name",
    "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
    "wscn",
  )
  val requestedElements: Set<
    @Serializable(ScannerElementNameSerializer::class)
    ScannerElementName,
  >,
)
