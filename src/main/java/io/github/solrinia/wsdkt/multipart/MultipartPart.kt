/*
 * Holds one multipart body part as a header map plus raw content bytes; equality and hashing
 * compare the array by contents, not identity.
 */
package io.github.solrinia.wsdkt.multipart

data class MultipartPart(val headers: Map<String, String>, val content: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MultipartPart

        if (headers != other.headers) return false
        if (!content.contentEquals(other.content)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = headers.hashCode()
        result = 31 * result + content.contentHashCode()
        return result
    }
}
