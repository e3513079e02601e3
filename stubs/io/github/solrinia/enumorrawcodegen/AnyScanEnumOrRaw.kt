// Stub: a small working replacement for the maker's enumorrawcodegen library, written from this
// project's calls; not the published library.
package io.github.solrinia.enumorrawcodegen

/**
 * A known enum constant, or the raw text of a value no constant stands for.
 */
sealed class AnyScanEnumOrRaw<out T> {
    data class Known<out T>(val value: T) : AnyScanEnumOrRaw<T>()
    data class Unknown(val raw: String) : AnyScanEnumOrRaw<Nothing>()

    /** The constant's name, or the raw text. */
    fun asString(): String = when (this) {
        is Known -> value.toString()
        is Unknown -> raw
    }
}
