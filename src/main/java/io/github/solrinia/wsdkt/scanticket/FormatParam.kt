package io.github.solrinia.wsdkt.scanticket

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName
import nl.adaptivity.xmlutil.serialization.XmlValue

/**
 * The wscn:Format element; its text is the format string, e.g. "jfif".
 */
@Serializable
@XmlSerialName("Format", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class FormatParam(
    @XmlValue
    val value: String,
)
