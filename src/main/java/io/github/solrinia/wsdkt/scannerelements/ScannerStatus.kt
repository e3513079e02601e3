/*
 * Models a scanner status report for kotlinx.serialization with the xmlutil format, read from or
 * written to a wscn:ScannerStatus element. The scanner's current time and state are required child
 * elements, while device conditions and state reasons appear as lists, each inside its own wrapper
 * element.
 */
package io.github.solrinia.wsdkt.scannerelements

import io.github.solrinia.wsdkt.scannerstatus.DeviceCondition
import io.github.solrinia.wsdkt.scannerstatus.ScannerCurrentTime
import io.github.solrinia.wsdkt.scannerstatus.ScannerState
import io.github.solrinia.wsdkt.scannerstatus.ScannerStateReason
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlChildrenName
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
@XmlSerialName(
    value = "ScannerStatus",
    namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
    prefix = "wscn",
)
/**
 * Both lists default to empty, so a status with no ActiveConditions or ScannerStateReasons wrapper
 * still decodes. Every wrapper and child name uses the same wscn namespace and prefix as the root
 * element.
 */
data class ScannerStatus(
    @XmlElement
    val currentDateTime: ScannerCurrentTime,
    @XmlElement
    val scannerState: ScannerState,
    @XmlElement
    @XmlSerialName(
        value = "ActiveConditions",
        namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
        prefix = "wscn",
    )
    @XmlChildrenName(
        value = "DeviceCondition",
        namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
        prefix = "wscn",
    )
    val activeConditions: List<DeviceCondition> = listOf(),
    @XmlSerialName(
        value = "ScannerStateReasons",
        namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
        prefix = "wscn",
    )
    @XmlChildrenName(
        value = "ScannerStateReason",
        namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
        prefix = "wscn",
    )
    val scannerStateReason: List<ScannerStateReason> = listOf(),
) : ScannerElement()
