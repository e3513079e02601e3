/*
 * Carries one scan-ticket setting as a typed value together with three optional boolean flags,
 * MustHonor, Override and UsedDefault, all in the wscn scan namespace; XmlBooleanSerializer reads
 * and writes each flag.
 */
package io.github.solrinia.wsdkt.scanticket

import io.github.solrinia.wsdkt.common.XmlBooleanSerializer
import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName
import nl.adaptivity.xmlutil.serialization.XmlValue

@Serializable
public data class ScanTicketParameter<T>(
    @XmlElement(false)
    @XmlSerialName(
        "MustHonor",
        prefix = "wscn",
        namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
    )
    @Serializable(with = XmlBooleanSerializer::class)
    public val mustHonor: Boolean? = null,
    @XmlElement(false)
    @XmlSerialName(
        "Override",
        prefix = "wscn",
        namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
    )
    @Serializable(with = XmlBooleanSerializer::class)
    public val override: Boolean? = null,
    @XmlElement(false)
    @XmlSerialName(
        "UsedDefault",
        prefix = "wscn",
        namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan",
    )
    @Serializable(with = XmlBooleanSerializer::class)
    public val usedDefault: Boolean? = null,
    @XmlValue
    public val value: T,
)
