/*
 * Holds one metadata section for XML serialization, with optional model, device and relationship
 * parts.
 */
package io.github.solrinia.wsdkt.wsdiscovery.devicemetadata

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Dialect is written as an attribute with no namespace, and every field defaults to null when
 * absent.
 */
@Serializable
data class MetadataSection(
    @XmlElement(false) @XmlSerialName(value = "Dialect", namespace = "", prefix = "") val dialect: String? = null,
    val thisModel: ThisModel? = null,
    val thisDevice: ThisDevice? = null,
    val relationship: Relationship? = null
)
