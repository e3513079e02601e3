/*
 * Maps the wscn-namespaced RetrieveImageResponse XML element through kotlinx.serialization and
 * xmlutil onto a data class that holds just its ScanData child.
 */
package io.github.solrinia.wsdkt.requestsandresponses.retrieveimage

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
@XmlSerialName("RetrieveImageResponse", prefix = "wscn", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan")
data class RetrieveImageResponse(
    val scanData: ScanData,
)
