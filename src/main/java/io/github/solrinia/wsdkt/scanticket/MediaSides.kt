/*
 * Maps a scan ticket's MediaSides element in the wscn namespace for XML serialization, with a
 * required front-side setting, an optional back-side setting and an optional MustHonor flag.
 */
package io.github.solrinia.wsdkt.scanticket

import io.github.solrinia.wsdkt.common.XmlBooleanSerializer
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * MustHonor is an attribute read and written through XmlBooleanSerializer, while both sides are
 * child elements; mediaFront has no default, so decoding fails without it.
 */
@Serializable
@XmlSerialName("MediaSides", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class MediaSides(
    @XmlElement(false)
    @XmlSerialName("MustHonor", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    @Serializable(with = XmlBooleanSerializer::class)
    val mustHonor: Boolean? = null,
    @XmlElement
    @XmlSerialName("MediaBack","http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val mediaBack: MediaSideSetting? = null,
    @XmlElement
    @XmlSerialName("MediaFront", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val mediaFront: MediaSideSetting
)
