// Example: what a caller of the library does, from discovery to scanned pages.
package example

import io.github.solrinia.anyscan.CommonInputSourceType
import io.github.solrinia.anyscan.CommonScanSettings
import io.github.solrinia.anyscan.DiscreteResolutionValue
import io.github.solrinia.anyscan.FileFormat
import io.github.solrinia.anyscan.ScanSettingParam
import io.github.solrinia.anyscan.ScanSettingValue
import io.github.solrinia.anyscan.ScannerConcept
import io.github.solrinia.anyscan.StringValue
import io.github.solrinia.enumorrawcodegen.AnyScanEnumOrRaw
import io.github.solrinia.wsdkt.anyscancompat.toCommonAbstraction
import io.github.solrinia.wsdkt.anyscancompat.toWSDScanTicket
import io.github.solrinia.wsdkt.client.WsdScanServiceClient
import io.github.solrinia.wsdkt.client.WsdScanServiceClient.CreateScanJobResult
import io.github.solrinia.wsdkt.client.WsdScanServiceClient.RetrieveAllScannerElementsResult
import io.github.solrinia.wsdkt.client.WsdScanServiceClient.RetrieveImageResult
import io.github.solrinia.wsdkt.wsdiscovery.WsScannerServiceDiscovery
import java.io.File
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Reads the choices only when the param is a choice param; a null param or any other kind, such as
 * a region, gives an empty list.
 */
private fun ScanSettingParam?.choices(): List<ScanSettingValue> =
    (this as? ScanSettingParam.ScanSettingChoiceParam<*>)?.choices?.map { it.value }.orEmpty()

/**
 * Formats a value for printing: a discrete resolution as width x height, e.g. 300x300, a string
 * value as its text, anything else by toString.
 */
private fun ScanSettingValue.text() = when (this) {
    is DiscreteResolutionValue -> "${value.widthDPI}x${value.heightDPI}"
    is StringValue -> value
    else -> toString()
}

/** Arguments: output folder [input source] [format] [resolution in dpi] [color mode]; what is left out is the first offered. */
fun main(args: Array<String>) = runBlocking {
    // The output folder is the only required argument; without it, usage is printed and main
    // returns before any network work.
    val outputDir = File(args.getOrNull(0) ?: return@runBlocking println("Usage: output-folder [input source] [format] [dpi] [color mode]"))

    // Waits for the first non-empty emission of discoveredDevices and takes its first service;
    // withTimeoutOrNull turns 30 seconds with none into null.
    val service = withTimeoutOrNull(30.seconds) { WsScannerServiceDiscovery().discoveredDevices.first { it.isNotEmpty() }.first() }
        ?: return@runBlocking println("Discovery: no scanner service found")
    println("Discovery: ${service.name} at ${service.url}")

    val client = WsdScanServiceClient(service.url)
    // Any result other than Success is printed and ends main; the elements are kept because the
    // ticket later needs their scanner configuration.
    val elements = when (val result = client.retrieveAllScannerElements()) {
        is RetrieveAllScannerElementsResult.Success -> result.allScannerElements
        else -> return@runBlocking println("Scanner elements: $result")
    }
    val capabilities = elements.toCommonAbstraction()
    println("Scanner: ${capabilities.scannerModelName}")
    // Prints each input source with its resolution and color choices and its formats, which are
    // the values the optional arguments are matched against.
    for (source in capabilities.inputSources) {
        println(
            "  ${source.inputSourceType}: resolutions ${source.commonCapabilities[ScannerConcept.ScanResolution].choices().map { it.text() }}, " +
                "color modes ${source.commonCapabilities[ScannerConcept.ColorMode].choices().map { it.text() }}, " +
                "formats ${source.supportedFileFormats.map { it.asString() }}"
        )
    }

    // The name goes through CommonInputSourceType.valueOf, which throws on a name outside the
    // enum; a valid name the scanner does not offer falls back to the first source, as does no
    // argument.
    val source = args.getOrNull(1)?.let { name -> capabilities.inputSources.firstOrNull { it.inputSourceType == CommonInputSourceType.valueOf(name) } }
        ?: capabilities.inputSources.firstOrNull() ?: return@runBlocking println("Scanner: no input source")
    // A format argument is used as given, not checked against the source's list; without one the
    // first listed format is used, or null if none is listed.
    val format = args.getOrNull(2)?.let { AnyScanEnumOrRaw.Known(FileFormat.valueOf(it)) } ?: source.supportedFileFormats.firstOrNull()
    val resolutions = source.commonCapabilities[ScannerConcept.ScanResolution].choices()
    // Only the width is compared, so "300" picks a 300x300 entry; with no match, or no argument,
    // the first offered resolution is used.
    val resolution = args.getOrNull(3)?.let { dpi -> resolutions.firstOrNull { (it as DiscreteResolutionValue).value.widthDPI.toString() == dpi } }
        ?: resolutions.first()
    val colorModes = source.commonCapabilities[ScannerConcept.ColorMode].choices()
    // A color mode argument is wrapped as given; colorModes only supplies the default.
    val colorMode = args.getOrNull(4)?.let { StringValue(it) } ?: colorModes.first()
    // The cast requires ScanRegion to be a region param; its default region is scanned, with no
    // argument to change it.
    val region = (source.commonCapabilities[ScannerConcept.ScanRegion] as ScanSettingParam.ScanSettingRegionParam).default
    val settings = CommonScanSettings(
        source.inputSourceType, format,
        mapOf(ScannerConcept.ScanResolution to resolution, ScannerConcept.ColorMode to colorMode, ScannerConcept.ScanRegion to region),
    )
    println("Settings: ${settings.inputSource}, ${settings.format?.asString()}, ${resolution.text()} dpi, ${colorMode.text()}")

    // The ticket is built against the device's own configuration, which toWSDScanTicket consults
    // for the chosen source and format.
    val ticket = settings.toWSDScanTicket(elements.scannerConfiguration)
    val job = when (val created = client.createScanJob(ticket)) {
        is CreateScanJobResult.Success -> created.scanJob
        else -> return@runBlocking println("Create scan job: $created")
    }
    println("Create scan job: job ${job.jobId}")

    outputDir.mkdirs()
    var pageNumber = 0
    // Pages are fetched one at a time and each is written as it arrives, until NoFurtherPages or
    // any other result that is not Success.
    while (true) {
        when (val page = job.retrieveNextPage()) {
            is RetrieveImageResult.Success -> {
                // The extension follows the reply's content type; any type not listed is saved as
                // .bin.
                val extension = when (page.page.contentType) {
                    "image/png" -> "png"
                    "image/jpeg" -> "jpg"
                    "application/pdf" -> "pdf"
                    else -> "bin"
                }
                // Pre-increment numbers the files from 1: page-1.png, page-2.png and so on.
                val file = File(outputDir, "page-${++pageNumber}.$extension")
                file.writeBytes(page.page.content)
                println("Page $pageNumber: ${page.page.contentType}, ${page.page.content.size} bytes, saved to $file")
            }
            RetrieveImageResult.NoFurtherPages -> { println("Pages: no further pages"); break }
            else -> { println("Retrieve image: $page"); break }
        }
    }
    // Both ways out of the loop reach this cancel, whose result is printed.
    println("Cancel: ${job.cancel()}")
}
