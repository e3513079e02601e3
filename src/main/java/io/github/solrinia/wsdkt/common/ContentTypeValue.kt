/*
 * Five content type constants, all passed in declaration order to ContentTypeValueDataSerializer.
 */
package io.github.solrinia.wsdkt.common

enum class ContentTypeValue {
    Auto,
    Text,
    Photo,
    Halftone,
    Mixed
}
