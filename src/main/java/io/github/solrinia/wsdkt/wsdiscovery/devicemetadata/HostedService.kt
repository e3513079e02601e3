/*
 * Maps one hosted-service entry of device-profile metadata to a Kotlin value through
 * kotlinx.serialization with the xmlutil XML format. Each property is bound to a namespaced XML
 * element, and every field has a null or empty default so that absent elements still decode.
 */
package io.github.solrinia.wsdkt.wsdiscovery.devicemetadata

import io.github.solrinia.wsdkt.wsdiscovery.SpaceSeparatedStringListSerializer
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * The class serializes as the Hosted element in the devprof namespace with prefix wsdp; XML names
 * come from these annotations, not from Kotlin property names.
 */
@Serializable
@XmlSerialName(
        value = "Hosted",
        namespace = "http://schemas.xmlsoap.org/ws/2006/02/devprof",
        prefix = "wsdp",
)
/**
 * The types list maps to a single Types element whose content SpaceSeparatedStringListSerializer
 * converts to and from the list; hardwareId and compatibleId sit in the pnpx namespace rather than
 * devprof.
 */
data class HostedService(
        @XmlSerialName(
                value = "EndpointReference",
                namespace = "http://schemas.xmlsoap.org/ws/2004/08/addressing",
                prefix = "wsa",
        )
        val endpointReference: EndpointReference? = null, // Endpoint reference
        @XmlSerialName(
                value = "Types",
                namespace = "http://schemas.xmlsoap.org/ws/2006/02/devprof",
                prefix = "wsdp",
        )
        @Serializable(with = SpaceSeparatedStringListSerializer::class)
        val types: List<String> = emptyList(), // Service types
        @XmlSerialName(
                value = "ServiceId",
                namespace = "http://schemas.xmlsoap.org/ws/2006/02/devprof",
                prefix = "wsdp",
        )
        val serviceId: String? = null, // Service id
        @XmlSerialName(
                value = "HardwareId",
                namespace = "http://schemas.microsoft.com/windows/pnpx/2005/10",
                prefix = "pnpx",
        )
        val hardwareId: String? = null, // Windows PnPX hardwareID
        @XmlSerialName(
                value = "CompatibleId",
                namespace = "http://schemas.microsoft.com/windows/pnpx/2005/10",
                prefix = "pnpx",
        )
        val compatibleId: String? = null, // Windows PnPX compatibleID
)
