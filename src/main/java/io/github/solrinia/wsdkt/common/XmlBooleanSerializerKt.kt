@file:JvmName("XmlBooleanSerializerKt")

package io.github.solrinia.wsdkt.common

import kotlinx.serialization.Serializable

/**
 * Put this on Boolean properties so they read 0/1 as well as true/false.
 */
typealias XmlBoolean = @Serializable(XmlBooleanSerializer::class) Boolean
