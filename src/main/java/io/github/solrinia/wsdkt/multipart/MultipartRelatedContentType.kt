package io.github.solrinia.wsdkt.multipart

import io.ktor.http.ContentType

/**
 * Parameters of a multipart/related Content-Type; rootContentType comes from the type parameter.
 */
data class MultipartRelatedContentType(
  val boundary: String,
  val rootContentType: ContentType? = null,
  val start: MultipartRelatedStart,
  val startInfo: String? = null,
)
