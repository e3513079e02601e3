/*
 * Eight color and bit-depth modes, listed in the order ColorEntryDataSerializer receives them.
 */
package io.github.solrinia.wsdkt.common

enum class ColorEntry {
    BlackAndWhite1,
    Grayscale4,
    Grayscale8,
    Grayscale16,
    RGB24,
    RGB48,
    RGBa32,
    RGBa64
}
