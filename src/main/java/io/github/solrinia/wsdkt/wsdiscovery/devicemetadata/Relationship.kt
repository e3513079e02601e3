/*
 * Maps the Devices Profile Relationship XML element to a Kotlin object through
 * kotlinx.serialization and xmlutil, gathering its wsdp-namespace Hosted child elements into a
 * list of HostedService.
 */
package io.github.solrinia.wsdkt.wsdiscovery.devicemetadata

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
@XmlSerialName("Relationship", "http://schemas.xmlsoap.org/ws/2006/02/devprof", "wsdp")
data class Relationship(
    @XmlSerialName(
        value = "Hosted",
        namespace = "http://schemas.xmlsoap.org/ws/2006/02/devprof",
        prefix = "wsdp"
    )
    val hosted: List<HostedService>
)
