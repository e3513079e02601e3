package io.github.solrinia.wsdkt.anyscancompat

import io.github.solrinia.anyscan.FileFormat
import io.github.solrinia.enumorrawcodegen.AnyScanEnumOrRaw

/**
 * Several wire values fold into one known format, so distinct() drops repeats and keeps first-seen
 * order: ["exif", "jfif", "png"] gives [Known(JPEG), Known(PNG)]. Unrecognised strings are kept as
 * Unknown.
 */
fun List<String>.toCommonAbstraction(): List<AnyScanEnumOrRaw<FileFormat>> = map { format ->
  when (format) {
    "exif", "jfif" -> AnyScanEnumOrRaw.Known(FileFormat.JPEG)
    "jpeg2k" -> AnyScanEnumOrRaw.Known(FileFormat.JPEG2000)

    "dib" -> AnyScanEnumOrRaw.Known(FileFormat.DIB)

    "tiff-single-uncompressed",
    "tiff-single-g4",
    "tiff-single-g3mh",
    "tiff-single-jpeg-tn2",
    "tiff-multi-uncompressed",
    "tiff-multi-g4",
    "tiff-multi-g3mh",
    "tiff-multi-jpeg-tn2" -> AnyScanEnumOrRaw.Known(FileFormat.TIFF)

    "png" -> AnyScanEnumOrRaw.Known(FileFormat.PNG)

    "jbig" -> AnyScanEnumOrRaw.Known(FileFormat.JBIG)

    "pdf-a" -> AnyScanEnumOrRaw.Known(FileFormat.PDF)

    else -> AnyScanEnumOrRaw.Unknown(format)
  }
}
  .distinct()

/**
 * Converts an abstract format back into the WS-D wire values supported by this mapping.
 * Unknown formats are returned as their raw value.
 *
 * Known abstract formats can map to multiple WS-D wire values when the original separation of
 * those values is not represented in the abstraction.
 */
fun AnyScanEnumOrRaw<FileFormat>.toWsd(): List<String> = when (this) {
  is AnyScanEnumOrRaw.Known -> when (value) {
    FileFormat.JPEG2000 -> listOf("jpeg2k")
    FileFormat.DIB -> listOf("dib")
    // All eight TIFF variants come back whatever variant went in, so a round trip can widen the
    // list: ["tiff-single-g4"] returns eight values.
    FileFormat.TIFF -> listOf(
      "tiff-single-uncompressed",
      "tiff-single-g4",
      "tiff-single-g3mh",
      "tiff-single-jpeg-tn2",
      "tiff-multi-uncompressed",
      "tiff-multi-g4",
      "tiff-multi-g3mh",
      "tiff-multi-jpeg-tn2"
    )
    FileFormat.PNG -> listOf("png")
    FileFormat.JBIG -> listOf("jbig")
    FileFormat.JPEG -> listOf("exif", "jfif")
    FileFormat.PDF -> listOf("pdf-a")
  }

  is AnyScanEnumOrRaw.Unknown -> listOf(raw)
}
