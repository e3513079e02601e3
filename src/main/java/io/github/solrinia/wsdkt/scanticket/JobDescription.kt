/*
 * Maps a scan job's JobDescription XML element to a data class through kotlinx.serialization and
 * xmlutil, binding each property to a child element in the scan schema namespace under the wscn
 * prefix.
 */
package io.github.solrinia.wsdkt.scanticket

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Only jobInformation accepts null; jobName and jobOriginatingUserName are non-null strings.
 */
@Serializable
@XmlSerialName("JobDescription", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
data class JobDescription(
    @XmlSerialName("JobInformation", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val jobInformation: String?,
    @XmlSerialName("JobName", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val jobName: String,
    @XmlSerialName("JobOriginatingUserName", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
    val jobOriginatingUserName: String
)
