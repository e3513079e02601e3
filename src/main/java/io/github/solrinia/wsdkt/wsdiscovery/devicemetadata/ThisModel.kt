/*
 * Maps the device profile ThisModel XML element, whose children describe the manufacturer and
 * model, to a Kotlin data class using kotlinx.serialization with xmlutil, with every element in
 * the devprof namespace under the wsdp prefix.
 */
package io.github.solrinia.wsdkt.wsdiscovery.devicemetadata

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Each property defaults to null, so a child element missing from the XML decodes as null instead
 * of raising an error; the URL fields stay unparsed strings.
 */
@Serializable
@XmlSerialName("ThisModel", "http://schemas.xmlsoap.org/ws/2006/02/devprof", "wsdp")
data class ThisModel(
    @XmlSerialName("Manufacturer", "http://schemas.xmlsoap.org/ws/2006/02/devprof", "wsdp")
    val manufacturer: String? = null,

    @XmlSerialName("ManufacturerUrl", "http://schemas.xmlsoap.org/ws/2006/02/devprof", "wsdp")
    val manufacturerUrl: String? = null,

    @XmlSerialName("ModelName", "http://schemas.xmlsoap.org/ws/2006/02/devprof", "wsdp")
    val modelName: String? = null,

    @XmlSerialName("ModelNumber", "http://schemas.xmlsoap.org/ws/2006/02/devprof", "wsdp")
    val modelNumber: String? = null,

    @XmlSerialName("PresentationUrl", "http://schemas.xmlsoap.org/ws/2006/02/devprof", "wsdp")
    val presentationUrl: String? = null
)
