/*
 * Binds the Devices Profile ThisDevice XML element to three optional text fields in the wsdp
 * namespace, encoded and decoded through kotlinx.serialization with xmlutil.
 */
package io.github.solrinia.wsdkt.wsdiscovery.devicemetadata

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Every field defaults to null, so a ThisDevice element lacking FriendlyName, FirmwareVersion or
 * SerialNumber still decodes and leaves that property null.
 */
@Serializable
@XmlSerialName("ThisDevice", "http://schemas.xmlsoap.org/ws/2006/02/devprof", "wsdp")
data class ThisDevice(
    @XmlSerialName(
        value = "FriendlyName",
        namespace = "http://schemas.xmlsoap.org/ws/2006/02/devprof",
        prefix = "wsdp"
    )
    val friendlyName: String? = null,
    @XmlSerialName(
        value = "FirmwareVersion",
        namespace = "http://schemas.xmlsoap.org/ws/2006/02/devprof",
        prefix = "wsdp"
    )
    val firmwareVersion: String? = null,
    @XmlSerialName(
        value = "SerialNumber",
        namespace = "http://schemas.xmlsoap.org/ws/2006/02/devprof",
        prefix = "wsdp"
    )
    val serialNumber: String? = null
)
