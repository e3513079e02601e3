// Stub: a small working replacement for the maker's anyscan library (the common scanner
// abstraction), written from this project's calls; not the published library.
package io.github.solrinia.anyscan

import io.github.solrinia.enumorrawcodegen.AnyScanEnumOrRaw

/** A value a setting can take. */
sealed interface ScanSettingValue

data class StringValue(val value: String) : ScanSettingValue

data class ScanRegionValue(val value: Area) : ScanSettingValue

data class DiscreteResolution(val widthDPI: UInt, val heightDPI: UInt, val name: String?)

data class DiscreteResolutionValue(val value: DiscreteResolution) : ScanSettingValue

data class Choice<out T : ScanSettingValue>(val value: T)

/** What a scanner offers for one concept, with its default. */
sealed class ScanSettingParam {
    abstract val concept: ScannerConcept
    abstract val default: ScanSettingValue

    data class ScanSettingChoiceParam<T : ScanSettingValue>(
        override val concept: ScannerConcept,
        override val default: T,
        val choices: List<Choice<T>>,
    ) : ScanSettingParam()

    data class ScanSettingRegionParam(
        override val concept: ScannerConcept,
        override val default: ScanRegionValue,
        val min: ScanRegionValue,
        val max: ScanRegionValue,
    ) : ScanSettingParam()
}

class MutableScannerCapabilityMap {
    internal val params = linkedMapOf<ScannerConcept, ScanSettingParam>()

    operator fun plusAssign(param: ScanSettingParam) {
        params[param.concept] = param
    }
}

/** The settings offered by one input source, by concept. */
class ScannerCapabilityMap private constructor(private val params: Map<ScannerConcept, ScanSettingParam>) {
    operator fun get(concept: ScannerConcept): ScanSettingParam? = params[concept]

    companion object {
        fun fromMutable(map: MutableScannerCapabilityMap) = ScannerCapabilityMap(map.params.toMap())
    }
}

data class CommonInputSourceCaps(
    val inputSourceType: CommonInputSourceType,
    val commonCapabilities: ScannerCapabilityMap,
    val supportedFileFormats: List<AnyScanEnumOrRaw<FileFormat>>,
)

data class CommonScannerCapabilities(
    val scannerModelName: String?,
    val inputSources: List<CommonInputSourceCaps>,
)

/** The settings chosen for a scan: the value chosen for each concept. */
data class CommonScanSettings(
    val inputSource: CommonInputSourceType?,
    val format: AnyScanEnumOrRaw<FileFormat>?,
    val setting: Map<ScannerConcept, ScanSettingValue>,
)

/** One scanned page: its content type and its bytes. */
class AnyScanScannedPage(val contentType: String?, val content: ByteArray)
