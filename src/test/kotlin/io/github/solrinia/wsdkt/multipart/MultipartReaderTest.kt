/*
 * Feeds hand-written multipart bodies through MultipartReader and compares each part's decoded
 * content and headers; every body uses the boundary b. The reader tests cover line breaks,
 * preamble and epilogue, binary content and bodies that never close. The last test checks how
 * toMultipartRelated reads the parameters of a multipart/related type, and which inputs give null.
 */
package io.github.solrinia.wsdkt.multipart

import io.ktor.http.ContentType
import kotlinx.io.Buffer
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class MultipartReaderTest {
    private fun read(body: ByteArray) = MultipartReader(Buffer().apply { write(body) }, "b").readAllParts()

    private fun read(body: String) = read(body.encodeToByteArray())

    @Test
    fun `CRLF delimiters after a preamble, up to the closing delimiter`() {
        // The preamble before the first "--b" and the epilogue after "--b--" yield no part, and
        // the CRLF before each delimiter is not kept as content.
        val parts = read("preamble\r\n--b\r\nContent-Type: text/xml\r\nContent-ID: <r>\r\n\r\n<a/>\r\n--b\r\n\r\nsecond\r\n--b--\r\nepilogue")
        assertEquals(listOf("<a/>", "second"), parts.map { it.content.decodeToString() })
        // Header names come back lowercased as map keys, and values as written.
        assertEquals(mapOf("content-type" to "text/xml", "content-id" to "<r>"), parts[0].headers)
        // The second part has no headers, so its content type is the multipart default, text/plain
        // with US-ASCII.
        assertEquals("text/plain; charset=US-ASCII", parts[1].headers["content-type"])
    }

    @Test
    fun `bare LF delimiters, and line breaks and CRs that start no delimiter stay content`() {
        // "--b\n\n" opens a part with no headers. "--c" names another boundary and the lone CR
        // before z starts no delimiter, so both stay content. Only the LF before "--b--" is taken
        // as part of the delimiter.
        assertEquals(listOf("x\n--c\r\ny\rz"), read("--b\n\nx\n--c\r\ny\rz\n--b--").map { it.content.decodeToString() })
    }

    @Test
    fun `binary content ending in CR or holding CR CR LF comes back byte for byte`() {
        val content = byteArrayOf(0, 13, 13, 10, 13, 13, 13)
        // The content is 0, CR, CR LF, then three CRs. The CRLF after it belongs to the closing
        // delimiter, so all seven bytes must come back with none trimmed.
        val body = "--b\r\n\r\n".encodeToByteArray() + content + "\r\n--b--".encodeToByteArray()
        assertContentEquals(content, read(body).single().content)
    }

    @Test
    fun `a stream that ends before the closing delimiter is refused`() {
        // The first body holds no delimiter at all, and the second opens a part but never reaches
        // "--b--".
        assertFailsWith<IllegalArgumentException> { read("no boundary here\r\n") }
        assertFailsWith<IllegalArgumentException> { read("--b\r\nbroken header\r\n\r\n") }
    }

    @Test
    fun `toMultipartRelated reads boundary, type and start, or gives null`() {
        val related = ContentType.parse("multipart/related; boundary=xyz; type=\"application/xop+xml\"; start=\"<root>\"; start-info=\"application/soap+xml\"")
            .toMultipartRelated()
        assertEquals(
            MultipartRelatedContentType("xyz", ContentType.parse("application/xop+xml"), MultipartRelatedStart.At("<root>"), "application/soap+xml"),
            related,
        )
        // Without a start parameter, the root part is the first one.
        assertEquals(MultipartRelatedStart.First, ContentType.parse("multipart/related; boundary=xyz").toMultipartRelated()?.start)
        assertNull(ContentType.parse("multipart/mixed; boundary=xyz").toMultipartRelated())
        // A multipart/related type with no boundary gives null, and so does a type parameter
        // without a slash.
        assertNull(ContentType.parse("multipart/related; type=text/xml").toMultipartRelated())
        assertNull(ContentType.parse("multipart/related; boundary=xyz; type=\"no-slash\"").toMultipartRelated())
    }
}
