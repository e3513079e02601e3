/*
 * Describes a scan area's size as a height and a width, each in thousandths of an inch, and
 * serializes it as a wscn:Size XML element.
 */
package io.github.solrinia.wsdkt.common

import io.github.solrinia.anyscan.OneThousandthsOfInch
import io.github.solrinia.anyscan.OneThousandthsOfInchFlatSerializer
import io.github.solrinia.wsdkt.Height
import io.github.solrinia.wsdkt.Width
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Each dimension's unit value is written and read through OneThousandthsOfInchFlatSerializer.
 */
@XmlSerialName("Size", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
@Serializable
data class Size(
    val height: Height<@Serializable(OneThousandthsOfInchFlatSerializer::class) OneThousandthsOfInch>,
    val width: Width<@Serializable(OneThousandthsOfInchFlatSerializer::class) OneThousandthsOfInch>,
)
