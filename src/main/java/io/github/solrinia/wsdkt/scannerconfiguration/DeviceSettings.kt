/*
 * Describes the scanner's DeviceSettings element in the scan namespace as an immutable Kotlin
 * value that kotlinx.serialization with xmlutil reads and writes. Each constructor property maps
 * to one child element under the wscn prefix. Boolean flags go through XmlBooleanSerializer, and
 * the range fields use MinMaxContainer and ScalingRangeSupported. The three list properties are
 * each written as one wrapper element that repeats the child element named by XmlChildrenName.
 */
package io.github.solrinia.wsdkt.scannerconfiguration

import io.github.solrinia.enumorrawcodegen.AnyScanEnumOrRaw
import io.github.solrinia.wsdkt.common.ContentTypeValue
import io.github.solrinia.wsdkt.common.ContentTypeValueDataSerializer
import io.github.solrinia.wsdkt.common.MinMaxContainer
import io.github.solrinia.wsdkt.common.XmlBooleanSerializer
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlChildrenName
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * None of the properties has a default value or is nullable, so decoding fails when any of the
 * nine child elements is missing. Content types are decoded one by one through
 * ContentTypeValueDataSerializer into AnyScanEnumOrRaw of ContentTypeValue. Rotations are unsigned
 * integers, so a RotationValue that is not a non-negative whole number cannot be decoded. Formats
 * stay plain strings.
 */
@Serializable
@XmlSerialName("DeviceSettings", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
data class DeviceSettings(
    @Serializable(with = XmlBooleanSerializer::class)
    @XmlSerialName("AutoExposureSupported", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    val autoExposureSupported: Boolean,
    @Serializable(with = XmlBooleanSerializer::class)
    @XmlSerialName("BrightnessSupported", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    val brightnessSupported: Boolean,
    @XmlSerialName("CompressionQualityFactorSupported", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    val compressionQualityFactorSupported: MinMaxContainer<UInt>,
    @XmlSerialName("ContentTypesSupported", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    @XmlChildrenName("ContentTypeValue", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    val contentTypesSupported: List<@Serializable(ContentTypeValueDataSerializer::class) AnyScanEnumOrRaw<ContentTypeValue>>,
    @Serializable(with = XmlBooleanSerializer::class)
    @XmlSerialName("ContrastSupported", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    val contrastSupported: Boolean,
    @Serializable(with = XmlBooleanSerializer::class)
    @XmlSerialName("DocumentSizeAutoDetectSupported", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    val documentSizeAutoDetectSupported: Boolean,
    @XmlSerialName("FormatsSupported", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    @XmlChildrenName("FormatValue", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    val formatsSupported: List<String>,
    @XmlSerialName("RotationsSupported", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    @XmlChildrenName("RotationValue", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    val rotationsSupported: List<UInt>,
    @XmlSerialName("ScalingRangeSupported", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", prefix = "wscn")
    val scalingRangeSupported: ScalingRangeSupported
)
