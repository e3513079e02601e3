/*
 * Models an optical resolution as unsigned width and height values, serialized by xmlutil as the
 * OpticalResolution element in the wscn-prefixed scan namespace.
 */
package io.github.solrinia.wsdkt.common

import io.github.solrinia.wsdkt.Height
import io.github.solrinia.wsdkt.Width
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
@XmlSerialName(
    value = "OpticalResolution",
    namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
    prefix = "wscn",
)
data class OpticalResolution(
    val width: Width<UInt>,
    val height: Height<UInt>,
)
