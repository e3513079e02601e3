/*
 * Models the DocumentParameters element of a WS-Scan scan ticket, in the wscn namespace, for
 * reading and writing with kotlinx.serialization and xmlutil. Every property is nullable and
 * defaults to null, so a ticket can carry any subset of these settings.
 */
package io.github.solrinia.wsdkt.scanticket

import io.github.solrinia.enumorrawcodegen.AnyScanEnumOrRaw
import io.github.solrinia.wsdkt.common.ContentTypeValue
import io.github.solrinia.wsdkt.common.ContentTypeValueDataSerializer
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Most properties are wrapped in ScanTicketParameter, while rotation is a bare UInt element.
 * contentType's inner AnyScanEnumOrRaw<ContentTypeValue> is encoded through
 * ContentTypeValueDataSerializer. format, inputSize and mediaSides have no XmlSerialName on the
 * property itself.
 */
@Serializable
@XmlSerialName("DocumentParameters", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
data class DocumentParameters(
    @XmlSerialName("CompressionQualityFactor", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    @XmlElement
    val compressionQualityFactor: ScanTicketParameter<UInt>? = null,
    @XmlSerialName("ContentType", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    @XmlElement
    val contentType: ScanTicketParameter<@Serializable(with = ContentTypeValueDataSerializer::class) AnyScanEnumOrRaw<ContentTypeValue>>? = null,
    val format: FormatParam? = null,
    @XmlElement
    val inputSize: InputSize? = null,
    @XmlSerialName("InputSource", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    @XmlElement
    val inputSource: ScanTicketParameter<InputSourceValue>? = null,
    val mediaSides: MediaSides? = null,
    @XmlSerialName("Rotation", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    @XmlElement
    val rotation: UInt? = null
)
