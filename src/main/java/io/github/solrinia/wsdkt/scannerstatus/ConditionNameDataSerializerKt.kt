package io.github.solrinia.wsdkt.scannerstatus

import io.github.solrinia.enumorrawcodegen.AnyScanEnumOrRaw

/**
 * Same type the serializer handles, so values pair with ConditionNameDataSerializer without
 * conversion.
 */
internal typealias ConditionNameData = AnyScanEnumOrRaw<ConditionName>
