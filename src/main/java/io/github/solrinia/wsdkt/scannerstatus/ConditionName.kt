/*
 * Lists the scanner condition names carried by the wscn Name element; each entry name is its
 * serialized text.
 */
package io.github.solrinia.wsdkt.scannerstatus

import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Suppress("EnumEntryName")
@XmlSerialName("Name", "http://schemas.microsoft.com/windows/2006/08/wdp/scan", "wscn")
enum class ConditionName {
  Calibrating,
  CoverOpen,
  InputTrayEmpty,
  InterlockOpen,
  InternalStorageFull,
  LampError,
  LampWarming,
  MediaJam,
  MultipleFeedError,
}
