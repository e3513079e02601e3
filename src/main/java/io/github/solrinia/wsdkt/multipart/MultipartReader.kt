/*
 * Splits a multipart body read from a kotlinx-io Source into parts, one per readPart call, through
 * a byte-level state machine whose state field persists between calls. The first call discards
 * preamble lines up to the first delimiter line. Each call then collects header lines until a
 * blank line, and copies content bytes until a line break followed by "--boundary". That break is
 * dropped, and any other break stays in the content. A closing "--boundary--" moves to END, after
 * which readPart keeps returning null; readAllParts loops until that null.
 */
package io.github.solrinia.wsdkt.multipart

import kotlinx.io.Buffer
import kotlinx.io.Source
import kotlinx.io.readByteArray
import kotlinx.io.readLine
import kotlinx.io.readString
import kotlinx.io.writeString

/**
 * Lenient multipart reader for Multipart-Related according to RFC 2387 and MIME according to RFC1521.
 */
class MultipartReader(val source: Source, val boundary: String) {
    /**
     * Delimiter as it appears at a line start; matched as a line prefix in the preamble and right
     * after a line break inside content.
     */
    private val boundaryWithPrefix: String = "--$boundary"
    private val boundaryEnd: ByteArray = "--$boundary--".encodeToByteArray()

    init {
        if (boundary.length > 70) {
            throw IllegalArgumentException("Boundary must be less than 70 characters")
        }

        if (boundary.contains('\n')) {
            throw IllegalArgumentException("Boundary must not contain newlines")
        }
    }

    private enum class State {
        PREAMBLE,
        PART_HEADERS,
        PART_CONTENT_WAITING_FOR_NEW_LINE,
        PART_CONTENT_FOUND_CR,
        PART_CONTENT_FOUND_LF,
        PART_CONTENT_FOUND_LF_DIRECTLY,
        END
    }

    /**
     * Kept across readPart calls so each call resumes where the previous one stopped.
     */
    private var state: State = State.PREAMBLE

    fun readPart(): MultipartPart? {
        val partHeaders = mutableMapOf<String, String>()
        val partContent = Buffer()
        // Default used when a part has no Content-Type header; a header line overwrites it because
        // keys are stored lowercased.
        partHeaders["content-type"] = "text/plain; charset=US-ASCII"

        while (true) {
            when (state) {
                State.PREAMBLE -> {
                    readPreamble()
                }

                State.PART_HEADERS -> {
                    // readLine drops the LF or CRLF terminator, so a blank line in either form
                    // ends the header block.
                    val line = source.readLine() ?: throw IllegalArgumentException("Unexpected end of stream")

                    if (line.isEmpty()) {
                        state = State.PART_CONTENT_WAITING_FOR_NEW_LINE
                        continue
                    }

                    val split = line.indexOf(':')
                    if (split == -1) {
                        throw IllegalArgumentException("Invalid header line: $line")
                    }
                    // Keys are lowercased and stored in a map, so a repeated header keeps only its
                    // last value.
                    val key = line.substring(0, split).trim().lowercase()
                    val value = line.substring(split + 1).trim()

                    partHeaders[key] = value
                }

                State.PART_CONTENT_WAITING_FOR_NEW_LINE -> {
                    // readByte fails at end of source, so content without a following delimiter
                    // cannot complete a part.
                    val c = source.readByte()

                    if (c == '\r'.code.toByte()) {
                        state = State.PART_CONTENT_FOUND_CR
                    } else if (c == '\n'.code.toByte()) {
                        state = State.PART_CONTENT_FOUND_LF_DIRECTLY
                    } else {
                        partContent.writeByte(c)
                    }
                }

                // A lone CR not followed by LF is content: "a\rb" writes the held CR and then 'b'.
                State.PART_CONTENT_FOUND_CR -> {
                    val c = source.readByte()
                    if (c == '\n'.code.toByte()) {
                        state = State.PART_CONTENT_FOUND_LF
                    } else if (c == '\r'.code.toByte()) {
                        // The earlier CR is content; this one may still begin the delimiter's CR LF.
                        partContent.writeByte(c)
                    } else {
                        partContent.writeByte('\r'.code.toByte())
                        partContent.writeByte(c)
                        state = State.PART_CONTENT_WAITING_FOR_NEW_LINE
                    }
                }

                State.PART_CONTENT_FOUND_LF_DIRECTLY, State.PART_CONTENT_FOUND_LF -> {
                    // Peeking leaves source untouched, so if no delimiter follows, these bytes are
                    // read again as content.
                    val peekedSource = source.peek()

                    val boundaryLength = boundaryWithPrefix.length.toLong()

                    val couldBeBoundary = peekedSource.readString(boundaryLength)

                    if (couldBeBoundary.contentEquals(boundaryWithPrefix)) {
                        val byte1 = peekedSource.readByte()
                        val byte2 = peekedSource.readByte()
                        // With boundary "b", "--b--" after the break skips 3 + 2 = 5 bytes and
                        // ends the stream, still returning the current part.
                        if (byte1 == '-'.code.toByte() && byte2 == '-'.code.toByte()) {
                            // End
                            source.skip(boundaryLength + 2)
                            state = State.END
                        } else if (byte1 == '\r'.code.toByte() && byte2 == '\n'.code.toByte()) {
                            // "--b" followed by CRLF skips 3 + 2 bytes and goes on to the next
                            // part's headers.
                            source.skip(boundaryLength + 2)
                            state = State.PART_HEADERS
                        } else if (byte1 == '\n'.code.toByte()) {
                            // A bare LF after the delimiter skips one byte fewer.
                            source.skip(boundaryLength + 1L)
                            state = State.PART_HEADERS
                        } else {
                            throw IllegalArgumentException("Invalid boundary")
                        }

                        // The line break before the delimiter was never written, so the returned
                        // content excludes it.
                        return MultipartPart(partHeaders, partContent.readByteArray())
                    }

                    // No delimiter followed, so the consumed break is written back in its original
                    // form, CRLF or bare LF.
                    partContent.writeString(if (state == State.PART_CONTENT_FOUND_LF) "\r\n" else "\n")
                    state = State.PART_CONTENT_WAITING_FOR_NEW_LINE
                }

                State.END -> {
                    // Every call after the closing delimiter returns null, which ends
                    // readAllParts.
                    return null
                }
            }
        }
    }

    fun readAllParts(): List<MultipartPart> {
        val parts = mutableListOf<MultipartPart>()

        while (true) {
            val part = readPart() ?: break
            parts.add(part)
        }

        return parts
    }

    /**
     * Anything after the boundary on the matching line, such as a trailing "--", is ignored.
     */
    private fun readPreamble() {
        while (true) {
            val line = source.readLine()

            if (line == null) {
                throw IllegalArgumentException("Unexpected end of stream")
            }

            if (line.startsWith(boundaryWithPrefix)) {
                state = State.PART_HEADERS
                return
            }
        }
    }
}
