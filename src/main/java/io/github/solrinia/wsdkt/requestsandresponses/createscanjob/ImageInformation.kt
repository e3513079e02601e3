/*
 * Maps the ImageInformation element of the scan XML namespace to a Kotlin value holding front-side
 * and optional back-side media image details, serialized through kotlinx.serialization and
 * xmlutil.
 */
package io.github.solrinia.wsdkt.requestsandresponses.createscanjob

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * The front-side info is required, while the back-side info defaults to null, so an element
 * carrying only the front child still deserializes.
 */
@Serializable
@XmlSerialName("ImageInformation", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class ImageInformation(
  @XmlSerialName("MediaFrontImageInfo", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn") val mediaFrontImageInfo: MediaImageInfo,
  @XmlSerialName("MediaBackImageInfo", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn") val mediaBackImageInfo: MediaImageInfo? = null
)
