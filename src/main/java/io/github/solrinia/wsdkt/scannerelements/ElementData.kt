package io.github.solrinia.wsdkt.scannerelements

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName
import nl.adaptivity.xmlutil.util.XmlOnlyBooleanSerializer

/**
 * Data of a single scanner element as returned in a scanner SOAP response.
 */
@Serializable
@XmlSerialName("ElementData", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
public data class ElementData(
    @XmlElement(false)
    @XmlSerialName("Name", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    @Serializable(with = ScannerElementNameSerializer::class)
    public val name: ScannerElementName,

    @XmlElement(false)
    @XmlSerialName("Valid", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    @Serializable(with = XmlOnlyBooleanSerializer::class)
    public val valid: Boolean,

    public val content: ScannerElement? = null
)
