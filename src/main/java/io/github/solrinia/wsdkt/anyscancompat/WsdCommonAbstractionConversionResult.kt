/*
 * Holds either a value or an error reason; Failure is typed Nothing, so the covariant out T lets
 * it stand for any result type.
 */
package io.github.solrinia.wsdkt.anyscancompat

sealed interface WsdCommonAbstractionConversionResult<out T> {
  data class Success<T>(val value: T) : WsdCommonAbstractionConversionResult<T>
  data class Failure(val reason: WsdCommonAbstractionConversionError) : WsdCommonAbstractionConversionResult<Nothing>
}
