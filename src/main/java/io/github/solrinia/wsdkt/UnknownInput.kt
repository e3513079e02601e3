package io.github.solrinia.wsdkt

import javax.xml.namespace.QName
import nl.adaptivity.xmlutil.serialization.InputKind
import nl.adaptivity.xmlutil.serialization.structure.XmlDescriptor

/**
 * Equality and hashing still use the descriptor and candidates, though toString leaves them out.
 */
data class UnknownInput(
    val inputKind: InputKind,
    val descriptor: XmlDescriptor,
    val name: QName?,
    val candidates: Collection<Any>,
) {
    // Only the kind and name are shown, not the descriptor or candidates
    override fun toString(): String {
        return "UnknownInput($inputKind, $name)"
    }
}
