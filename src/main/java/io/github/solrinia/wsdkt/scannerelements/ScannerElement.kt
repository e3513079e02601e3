/*
 * Sealed serializable base, so its subtypes form a closed polymorphic set.
 */
package io.github.solrinia.wsdkt.scannerelements

import kotlinx.serialization.Serializable

@Serializable
sealed class ScannerElement {
}
