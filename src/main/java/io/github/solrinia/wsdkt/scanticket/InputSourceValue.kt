/*
 * Enumerates the input sources a scan ticket can name.
 */
package io.github.solrinia.wsdkt.scanticket

enum class InputSourceValue {
    ADF,
    ADFDuplex,
    Platen,
}
