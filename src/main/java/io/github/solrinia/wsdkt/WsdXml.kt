/*
 * Serializes and parses the scanning and discovery message classes as XML, through one xmlutil XML
 * instance built with fixed namespace, discriminator and strictness settings. The message classes
 * are registered as polymorphic subclasses of Any, and xsi:type serves as the type discriminator.
 * Decoding clears the public unknown list, runs the text through WsdQuirkFilteringReader and then
 * deserializes. While decoding, the unknown-child handler appends to that same list, so callers
 * must read it after a decode and before the next one clears it.
 */
package io.github.solrinia.wsdkt

import io.github.solrinia.wsdkt.requestsandresponses.GetScannerElementsRequest
import io.github.solrinia.wsdkt.requestsandresponses.canceljob.CancelJobRequest
import io.github.solrinia.wsdkt.requestsandresponses.canceljob.CancelJobResponse
import io.github.solrinia.wsdkt.requestsandresponses.createscanjob.CreateScanJobRequest
import io.github.solrinia.wsdkt.requestsandresponses.createscanjob.CreateScanJobResponse
import io.github.solrinia.wsdkt.requestsandresponses.getscannerelements.GetScannerElementsResponse
import io.github.solrinia.wsdkt.requestsandresponses.retrieveimage.RetrieveImageRequest
import io.github.solrinia.wsdkt.requestsandresponses.retrieveimage.RetrieveImageResponse
import io.github.solrinia.wsdkt.scannerelements.ScannerDescription
import io.github.solrinia.wsdkt.wsdiscovery.Probe
import io.github.solrinia.wsdkt.wsdiscovery.ProbeMatches
import io.github.solrinia.wsdkt.wsdiscovery.devicemetadata.WsMetadata

import javax.xml.namespace.QName

import kotlinx.serialization.encodeToString
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

import nl.adaptivity.xmlutil.XmlDeclMode
import nl.adaptivity.xmlutil.core.XmlVersion
import nl.adaptivity.xmlutil.serialization.OutputKind
import nl.adaptivity.xmlutil.serialization.UnknownChildHandler
import nl.adaptivity.xmlutil.serialization.XML
import nl.adaptivity.xmlutil.serialization.XmlSerializationPolicy
import nl.adaptivity.xmlutil.xmlStreaming

class WsdXml(
    noIndent: Boolean = true,
) {
    /**
     * Filled only by the handler below during decoding; encodeToString leaves it unchanged.
     */
    val unknown = mutableListOf<UnknownInput>()

    /**
     * Each class that a value declared as Any may resolve to must be listed here, or the
     * discriminator cannot select it.
     */
    private val serializersModule = SerializersModule {
        polymorphic(Any::class) {
            subclass(ScannerDescription::class, ScannerDescription.serializer())

            subclass(GetScannerElementsRequest::class, GetScannerElementsRequest.serializer())
            subclass(GetScannerElementsResponse::class, GetScannerElementsResponse.serializer())

            subclass(CreateScanJobRequest::class, CreateScanJobRequest.serializer())
            subclass(CreateScanJobResponse::class, CreateScanJobResponse.serializer())

            subclass(RetrieveImageRequest::class, RetrieveImageRequest.serializer())
            subclass(RetrieveImageResponse::class, RetrieveImageResponse.serializer())

            subclass(CancelJobRequest::class, CancelJobRequest.serializer())
            subclass(CancelJobResponse::class, CancelJobResponse.serializer())

            subclass(Probe::class, Probe.serializer())
            subclass(ProbeMatches::class, ProbeMatches.serializer())

            subclass(WsMetadata::class, WsMetadata.serializer())

            // Registering String lets a polymorphic Any value also hold plain text.
            subclass(String::class, String.serializer())
        }
    }
    val xml = XML(serializersModule) {
        repairNamespaces = false
        autoPolymorphic = true
        isInlineCollapsed = true
        indent = 4

        defaultPolicy {
            autoPolymorphic = true
            pedantic = false
            // The discriminator attribute is xsi:type, in the standard XML Schema instance
            // namespace.
            typeDiscriminatorName = QName("http://www.w3.org/2001/XMLSchema-instance", "type", "xsi")
            encodeDefault = XmlSerializationPolicy.XmlEncodeDefault.ANNOTATED
            // A single-valued element that appears twice raises an error rather than silently
            // replacing the first value.
            throwOnRepeatedElement = true
            isStrictAttributeNames = true
            isStrictOtherAttributes = true
            isStrictBoolean = true
            isXmlFloat = true
            defaultObjectOutputKind = OutputKind.Element
            defaultPrimitiveOutputKind = OutputKind.Element
            xmlVersion = XmlVersion.XML10
            xmlDeclMode = XmlDeclMode.Charset
            // With noIndent, the default, the empty indent string leaves output unindented even
            // though indent is 4.
            if (noIndent) indentString = ""

            // Unknown children are recorded instead of failing the parse
            unknownChildHandler = UnknownChildHandler { input, inputKind, descriptor, name, candidates ->
                unknown.add(UnknownInput(inputKind, descriptor, name, candidates))
                // Returning no values drops the unknown child from the decoded object, so parsing
                // continues.
                emptyList()
            }
        }
    }

    /**
     * Takes T from the call site, so the serializer is chosen from the static type, not the
     * runtime class.
     */
    inline fun <reified T : Any> encodeToString(value: T): String = xml.encodeToString(value)
    inline fun <reified T : Any> decodeFromString(string: String): T {
        unknown.clear()
        // The reader is wrapped so the XML passes through WsdQuirkFilteringReader before xmlutil
        // sees it, which xml.decodeFromString would not allow.
        val xmlReader = WsdQuirkFilteringReader(xmlStreaming.newReader(string))
        return xml.decodeFromReader<T>(xmlReader)
    }
}
