/*
 * Maps a WS-Scan DeviceCondition XML element, in the wscn namespace, to a Kotlin data class for
 * kotlinx.serialization with xmlutil.
 */
package io.github.solrinia.wsdkt.scannerstatus

import io.github.solrinia.enumorrawcodegen.AnyScanEnumOrRaw
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Id is written as an XML attribute and the other fields as child elements; Name is read and
 * written through ConditionNameDataSerializer into an AnyScanEnumOrRaw, and Time is kept as plain
 * text.
 */
@Serializable
@XmlSerialName("DeviceCondition", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class DeviceCondition(
    @XmlElement(false) @XmlSerialName("Id", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn") val id: UInt,
    @XmlElement(true) val component: Component,
    @XmlElement(true) val severity: Severity,
    @XmlElement(true) @XmlSerialName("Name", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn") @Serializable(with = ConditionNameDataSerializer::class) val name: AnyScanEnumOrRaw<ConditionName>,
    @XmlSerialName("Time", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn") val time: String
)
