package io.github.solrinia.wsdkt.soap

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * The fault subcode's qualified name, such as "wscn:ClientErrorNoImagesAvailable".
 */
@Serializable
@XmlSerialName("Subcode", "http://www.w3.org/2003/05/soap-envelope", "SOAP-ENV")
data class Subcode(
    @XmlSerialName("Value", "http://www.w3.org/2003/05/soap-envelope", "SOAP-ENV") val value: String,
)
