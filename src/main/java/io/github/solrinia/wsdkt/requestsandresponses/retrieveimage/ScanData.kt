/*
 * Models the wscn ScanData element for xmlutil serialization, carrying only one child, which is
 * decoded as an XopInclude.
 */
package io.github.solrinia.wsdkt.requestsandresponses.retrieveimage

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
@XmlSerialName(
    "ScanData",
    prefix = "wscn",
    namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
)
data class ScanData(
    val include: XopInclude,
)
