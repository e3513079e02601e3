/*
 * Serializes AnyScanEnumOrRaw<ContentTypeValue> by delegating all KSerializer members to an
 * EnumOrRawSerializer given every ContentTypeValue constant.
 */
package io.github.solrinia.wsdkt.common

import io.github.solrinia.enumorrawcodegen.AnyScanEnumOrRaw
import io.github.solrinia.enumorrawcodegen.EnumOrRawSerializer
import kotlinx.serialization.KSerializer

object ContentTypeValueDataSerializer : KSerializer<AnyScanEnumOrRaw<ContentTypeValue>> by EnumOrRawSerializer(
    ContentTypeValue.entries.toTypedArray()
)
