/*
 * Wraps an XML reader so that irregular scanner responses still match the serializable models.
 * Known prefixes are pinned to fixed namespace URIs, and ADF- and Platen-prefixed element names
 * collapse to generic names. Unprefixed attributes are treated as WS-Scan attributes.
 */
package io.github.solrinia.wsdkt

import nl.adaptivity.xmlutil.XmlDelegatingReader
import nl.adaptivity.xmlutil.XmlReader
import nl.adaptivity.xmlutil.qname
import javax.xml.namespace.QName

public class WsdQuirkFilteringReader(reader: XmlReader) : XmlDelegatingReader(reader) {

    /**
     * Built from the overridden getters, so name reflects the remapped namespace and local name.
     */
    override val name: QName
        get() = qname(namespaceURI, localName, prefix)

    override val namespaceURI: String
        get() {
            // The namespace depends only on the prefix, so a declared URI for these prefixes is
            // ignored.
            return when (prefix) {
                "wscn" -> "http://schemas.microsoft.com/windows/2006/08/wdp/scan"
                "wsa" -> "http://schemas.xmlsoap.org/ws/2004/08/addressing"
                "S", "SOAP-ENV" -> "http://www.w3.org/2003/05/soap-envelope"
                else -> super.namespaceURI
            }
        }

    override val prefix: String
        get() = super.prefix

    override val localName: String
        get() {
            val localName = super.localName

            // ADF- and Platen-specific element names are mapped to their generic names
            return when(localName) {
                "ADFColor" -> "Color"
                "ADFMaximumSize" -> "MaximumSize"
                "ADFMinimumSize" -> "MinimumSize"
                "ADFOpticalResolution" -> "OpticalResolution"
                "ADFResolutions" -> "Resolutions"
                "PlatenColor" -> "Color"
                "PlatenMaximumSize" -> "MaximumSize"
                "PlatenMinimumSize" -> "MinimumSize"
                "PlatenOpticalResolution" -> "OpticalResolution"
                "PlatenResolutions" -> "Resolutions"
                else -> localName
            }
        }

    /**
     * Uses the overridden getAttributePrefix, so defaulted attributes also receive the WS-Scan
     * namespace.
     */
    override fun getAttributeNamespace(index: Int): String {
        val prefix = getAttributePrefix(index)
        return if (prefix == "wscn") "http://schemas.microsoft.com/windows/2006/08/wdp/scan"
        else super.getAttributeNamespace(index)
    }

    override fun getAttributePrefix(index: Int): String {
        val prefix = super.getAttributePrefix(index)
        val localName = super.getAttributeLocalName(index)
        // For example, an unprefixed Override attribute is reported with prefix wscn, while
        // unprefixed href and Dialect keep their empty prefix.
        return if (prefix.isEmpty() && localName != "href" && localName != "Dialect") "wscn" else prefix
    }
}
