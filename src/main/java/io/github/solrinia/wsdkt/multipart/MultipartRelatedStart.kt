/*
 * Selects the root part: either the first part, or the part with a given Content-ID.
 */
package io.github.solrinia.wsdkt.multipart

sealed class MultipartRelatedStart {
  object First : MultipartRelatedStart()

  data class At(val contentId: String) : MultipartRelatedStart()
}
