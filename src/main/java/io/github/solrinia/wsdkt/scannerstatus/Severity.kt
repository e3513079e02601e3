/*
 * The severity of a scanner status condition, decoded from the text of a wscn Severity element as
 * one of three levels.
 */
package io.github.solrinia.wsdkt.scannerstatus

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
@XmlSerialName("Severity", namespace = "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
enum class Severity {
    Informational, Warning, Critical;
}
