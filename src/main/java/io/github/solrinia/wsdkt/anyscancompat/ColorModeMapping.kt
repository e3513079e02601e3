/*
 * Converts color modes both ways between the WSD ColorEntry and the common ColorMode, each wrapped
 * in AnyScanEnumOrRaw. Known values map to the entry of the same name, and raw Unknown values pass
 * through unchanged in both directions.
 */
package io.github.solrinia.wsdkt.anyscancompat

import io.github.solrinia.anyscan.ColorMode
import io.github.solrinia.enumorrawcodegen.AnyScanEnumOrRaw
import io.github.solrinia.wsdkt.common.ColorEntry

/**
 * A ColorEntry with no common counterpart becomes Unknown holding its toString() text, so it still
 * reaches callers as a raw string instead of being dropped.
 */
public fun AnyScanEnumOrRaw<ColorEntry>.toCommonAbstraction():
    AnyScanEnumOrRaw<io.github.solrinia.anyscan.ColorMode> {
  return when (this) {
    is AnyScanEnumOrRaw.Known ->
        when (this.value) {
          ColorEntry.BlackAndWhite1 -> AnyScanEnumOrRaw.Known(ColorMode.BlackAndWhite1)
          ColorEntry.Grayscale8 -> AnyScanEnumOrRaw.Known(ColorMode.Grayscale8)
          ColorEntry.Grayscale16 -> AnyScanEnumOrRaw.Known(ColorMode.Grayscale16)
          ColorEntry.RGB24 -> AnyScanEnumOrRaw.Known(ColorMode.RGB24)
          ColorEntry.RGB48 -> AnyScanEnumOrRaw.Known(ColorMode.RGB48)
          else -> AnyScanEnumOrRaw.Unknown(this.value.toString())
        }
    is AnyScanEnumOrRaw.Unknown -> AnyScanEnumOrRaw.Unknown(this.raw)
  }
}

public fun AnyScanEnumOrRaw<ColorMode>.toWsdColorEntry(): AnyScanEnumOrRaw<ColorEntry> {
  return when (this) {
    is AnyScanEnumOrRaw.Known ->
        AnyScanEnumOrRaw.Known(
            when (this.value) {
              ColorMode.BlackAndWhite1 -> ColorEntry.BlackAndWhite1
              ColorMode.Grayscale8 -> ColorEntry.Grayscale8
              ColorMode.Grayscale16 -> ColorEntry.Grayscale16
              ColorMode.RGB24 -> ColorEntry.RGB24
              ColorMode.RGB48 -> ColorEntry.RGB48
              // AutoColorDetection has no WSD entry and is sent as RGB48. This when has no else
              // branch, so adding a ColorMode value stops compilation until it is mapped here.
              ColorMode.AutoColorDetection -> ColorEntry.RGB48
            }
        )
    is AnyScanEnumOrRaw.Unknown -> AnyScanEnumOrRaw.Unknown(raw)
  }
}
