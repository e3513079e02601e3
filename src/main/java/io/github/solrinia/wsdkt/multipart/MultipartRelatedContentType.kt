/*
 * Reads a multipart/related Content-Type into its boundary, optional root type, start part and
 * start-info. It returns null when the type is not multipart/related, has no boundary, or its type
 * parameter fails to parse.
 */
package io.github.solrinia.wsdkt.multipart

import io.ktor.http.ContentType
import java.util.concurrent.CancellationException

data class MultipartRelatedContentType(
  val boundary: String,
  val rootContentType: ContentType? = null,
  val start: MultipartRelatedStart,
  val startInfo: String? = null,
)

fun ContentType.toMultipartRelated(): MultipartRelatedContentType? {
  val isMultipart = withoutParameters() == ContentType.MultiPart.Related

  if (!isMultipart) {
    return null
  }

  val boundary = parameter("boundary") ?: return null

  val rootContentTypeString = parameter("type")
  val rootContentType =
    try {
      rootContentTypeString?.let { ContentType.parse(it) }
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      return null
    }

  /**
   * Without a start parameter, the first part is the root.
   */
  val start =
    parameter("start")?.let { MultipartRelatedStart.At(it) } ?: MultipartRelatedStart.First

  val startInfo = parameter("start-info")

  return MultipartRelatedContentType(boundary, rootContentType, start, startInfo)
}
