// Stub: a small working replacement for the maker's anyscan library (the common scanner
// abstraction), written from this project's calls; not the published library.
package io.github.solrinia.anyscan

enum class ColorMode { BlackAndWhite1, Grayscale8, Grayscale16, RGB24, RGB48, AutoColorDetection }

enum class FileFormat { JPEG, JPEG2000, DIB, TIFF, PNG, JBIG, PDF }

enum class CommonInputSourceType { PLATEN, ADF_SIMPLEX, ADF_DUPLEX }

/** The settings a scanner offers and a scan chooses. */
enum class ScannerConcept { ScanRegion, ScanResolution, ColorMode }
