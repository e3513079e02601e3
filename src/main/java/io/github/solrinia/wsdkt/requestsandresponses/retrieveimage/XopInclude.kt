/*
 * Maps an xop:Include element in the XOP include namespace, holding the href reference it points
 * to as a string.
 */
package io.github.solrinia.wsdkt.requestsandresponses.retrieveimage

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
@XmlSerialName(value = "Include", namespace = "http://www.w3.org/2004/08/xop/include", prefix = "xop")
data class XopInclude(
    @XmlElement(false)
    @XmlSerialName(value = "href", namespace = "", prefix = "")
    val href: String
)
