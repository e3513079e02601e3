/*
 * Lists the scanner parts a status entry can name, serialized as the wscn Component element.
 */
package io.github.solrinia.wsdkt.scannerstatus

import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Suppress("EnumEntryName")
@XmlSerialName("Component", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
enum class Component {
  ADF,
  Film,
  MediaPath,
  Platen,
}
