/*
 * Sealed set of failure reasons; its single case marks an absent settings profile.
 */
package io.github.solrinia.wsdkt.anyscancompat

sealed interface WsdCommonAbstractionConversionError {
  data object MissingSettingsProfile : WsdCommonAbstractionConversionError
}
