/*
 * Provides a serializer for condition names wrapped in AnyScanEnumOrRaw, plus an internal alias
 * for that type.
 */
package io.github.solrinia.wsdkt.scannerstatus

import io.github.solrinia.enumorrawcodegen.AnyScanEnumOrRaw
import io.github.solrinia.enumorrawcodegen.EnumOrRawSerializer
import kotlinx.serialization.KSerializer

/**
 * Delegates every KSerializer member to an EnumOrRawSerializer given all ConditionName entries.
 */
object ConditionNameDataSerializer :
    KSerializer<AnyScanEnumOrRaw<ConditionName>> by EnumOrRawSerializer(ConditionName.values())

internal typealias ConditionNameData = AnyScanEnumOrRaw<ConditionName>
