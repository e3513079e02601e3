/*
 * Tests the anyscan conversions in both directions, starting from scanner elements that
 * WsdScanServiceClient fetched from StandInFixture's scanner. Capabilities are checked per input
 * source, then edited copies of the configuration show how the duplex source is derived.
 * CommonScanSettings are turned into a WSD ticket and encoded to XML, and format and color
 * conversions are checked on bare values, where Unknown raw strings pass through unchanged.
 */
package io.github.solrinia.wsdkt.anyscancompat

import io.github.solrinia.anyscan.Area
import io.github.solrinia.anyscan.Choice
import io.github.solrinia.anyscan.ColorMode
import io.github.solrinia.anyscan.CommonInputSourceCaps
import io.github.solrinia.anyscan.CommonInputSourceType
import io.github.solrinia.anyscan.CommonScanSettings
import io.github.solrinia.anyscan.DiscreteResolution
import io.github.solrinia.anyscan.DiscreteResolutionValue
import io.github.solrinia.anyscan.FileFormat
import io.github.solrinia.anyscan.ScanRegionValue
import io.github.solrinia.anyscan.ScanSettingParam
import io.github.solrinia.anyscan.ScannerConcept
import io.github.solrinia.anyscan.StringValue
import io.github.solrinia.anyscan.oneThousandthsOfInch
import io.github.solrinia.enumorrawcodegen.AnyScanEnumOrRaw
import io.github.solrinia.enumorrawcodegen.AnyScanEnumOrRaw.Known
import io.github.solrinia.enumorrawcodegen.AnyScanEnumOrRaw.Unknown
import io.github.solrinia.wsdkt.StandInFixture
import io.github.solrinia.wsdkt.WsdXml
import io.github.solrinia.wsdkt.client.WsdScanServiceClient
import io.github.solrinia.wsdkt.client.WsdScanServiceClient.RetrieveAllScannerElementsResult
import io.github.solrinia.wsdkt.common.ColorEntry
import io.github.solrinia.wsdkt.scannerelements.AllScannerElements
import io.github.solrinia.wsdkt.scanticket.InputSourceValue
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull

/** Conversion of scanner elements that the library decoded from the stand-in's device-written XML. */
class ConversionTest {
    companion object {
        // Fetched once for the class, not once per test
        private val decoded: AllScannerElements by lazy {
            // runBlocking lets the suspend call run inside the lazy initializer; assertIs checks
            // for Success and returns the typed result.
            runBlocking {
                val result = WsdScanServiceClient(StandInFixture.scanUrl).retrieveAllScannerElements()
                assertIs<RetrieveAllScannerElementsResult.Success>(result).allScannerElements
            }
        }
    }

    /**
     * Tests read the shared elements and build changed copies with copy, leaving the shared value
     * as fetched.
     */
    private val elements = decoded
    private val configuration = elements.scannerConfiguration

    /**
     * Builds a region from thousandths of an inch, height first, so area(11690, 8500) is 11.69
     * inches high by 8.5 wide.
     */
    private fun area(height: Int, width: Int) = ScanRegionValue(Area(oneThousandthsOfInch(height), oneThousandthsOfInch(width)))

    /**
     * Returns the width DPI of each resolution choice; the test fails if ScanResolution is missing
     * or is not a choice param.
     */
    private fun CommonInputSourceCaps.resolutions() =
        assertIs<ScanSettingParam.ScanSettingChoiceParam<*>>(commonCapabilities[ScannerConcept.ScanResolution]!!).choices
            .map { (it.value as DiscreteResolutionValue).value.widthDPI }

    @Test
    fun `capabilities hold each input source with its region, resolutions, colors and formats`() {
        val capabilities = elements.toCommonAbstraction()
        assertEquals("Stand-in Scanner", capabilities.scannerModelName)
        // Destructuring needs at least three sources, whose order the next assert fixes.
        val (platen, adfFront, adfDuplex) = capabilities.inputSources
        assertEquals(
            listOf(CommonInputSourceType.PLATEN, CommonInputSourceType.ADF_SIMPLEX, CommonInputSourceType.ADF_DUPLEX),
            capabilities.inputSources.map { it.inputSourceType },
        )
        // Two of the three areas are the full 11690 by 8500 platen and one is 1 by 1.
        assertEquals(
            ScanSettingParam.ScanSettingRegionParam(ScannerConcept.ScanRegion, area(11690, 8500), area(1, 1), area(11690, 8500)),
            platen.commonCapabilities[ScannerConcept.ScanRegion],
        )
        assertEquals(listOf(150u, 300u, 600u), platen.resolutions())
        // Colors keep the device's order, and RGB24 is the default.
        val colors = listOf("RGB24", "Grayscale8", "BlackAndWhite1").map { Choice(StringValue(it)) }
        assertEquals(
            ScanSettingParam.ScanSettingChoiceParam(ScannerConcept.ColorMode, StringValue("RGB24"), colors),
            platen.commonCapabilities[ScannerConcept.ColorMode],
        )
        assertEquals(listOf(Known(FileFormat.JPEG), Known(FileFormat.PNG), Known(FileFormat.PDF)), platen.supportedFileFormats)
        // Duplex without ADFBack reuses the front's caps
        assertEquals(adfFront.commonCapabilities[ScannerConcept.ScanRegion], adfDuplex.commonCapabilities[ScannerConcept.ScanRegion])
        // Duplex resolutions are the front's widths, 200 and 300.
        assertEquals(listOf(200u, 300u), adfDuplex.resolutions())
    }

    @Test
    fun `duplex comes from ADFBack, else from a front that supports it, else there is none`() {
        val adf = configuration.adf!!
        val platen = configuration.platen!!
        // The ADFBack is a platen copy given the front's widths, so its heights stay 150, 300 and
        // 600 and the duplex resolutions show as an intersection.
        val back = platen.copy(availableResolutions = platen.availableResolutions.copy(widths = adf.adfFront.availableResolutions.widths))
        val withBack = elements.copy(scannerConfiguration = configuration.copy(adf = adf.copy(adfBack = back))).toCommonAbstraction()
        // Heights 150, 300, 600 and widths 200, 300 share only 300
        assertEquals(listOf(300u), withBack.inputSources.last().resolutions())
        // With supportsDuplex false and no ADFBack, no ADF_DUPLEX source is produced.
        val simplexOnly = elements.copy(scannerConfiguration = configuration.copy(adf = adf.copy(supportsDuplex = false)))
        assertEquals(
            listOf(CommonInputSourceType.PLATEN, CommonInputSourceType.ADF_SIMPLEX),
            simplexOnly.toCommonAbstraction().inputSources.map { it.inputSourceType },
        )
    }

    /**
     * Fixed settings for ADF_SIMPLEX at 300 dpi, Grayscale8 and an 11000 by 8500 region; only the
     * format changes from test to test.
     */
    private fun settings(format: AnyScanEnumOrRaw<FileFormat>) = CommonScanSettings(
        inputSource = CommonInputSourceType.ADF_SIMPLEX,
        format = format,
        setting = mapOf(
            ScannerConcept.ScanResolution to DiscreteResolutionValue(DiscreteResolution(300u, 300u, null)),
            ScannerConcept.ColorMode to StringValue("Grayscale8"),
            ScannerConcept.ScanRegion to area(11000, 8500),
        ),
    )

    @Test
    fun `scan settings become a ticket for the chosen source, format, resolution, color and region`() {
        val ticket = settings(Known(FileFormat.JPEG)).toWSDScanTicket(configuration)
        val parameters = ticket.documentParameters
        // JPEG goes into the ticket as "jfif", although toWsd lists "exif" first for JPEG.
        assertEquals("jfif", parameters.format?.value)
        // ADF_SIMPLEX becomes the ADF input source, and the input size is the front's maximum
        // size.
        assertEquals(InputSourceValue.ADF, parameters.inputSource?.value)
        assertEquals(configuration.adf!!.adfFront.maximumSize, parameters.inputSize?.size)
        val front = parameters.mediaSides!!.mediaFront
        assertEquals(300u, front.resolution!!.width.value)
        // Grayscale8 arrives in the ticket as Unknown and is still written as its text.
        assertEquals(Unknown("Grayscale8"), front.colorProcessing?.value)
        assertEquals(oneThousandthsOfInch(11000), front.scanRegion!!.height.value)

        // The encoded XML repeats these values and also shows the X offset written as 0.
        val xml = WsdXml().encodeToString(ticket)
        for (expected in listOf(
            "<wscn:Format>jfif</wscn:Format>", "<wscn:InputSource>ADF</wscn:InputSource>",
            "<wscn:ColorProcessing>Grayscale8</wscn:ColorProcessing>", "<wscn:ScanRegionHeight>11000</wscn:ScanRegionHeight>",
            "<wscn:ScanRegionXOffset>0</wscn:ScanRegionXOffset>", "<wscn:Width>300</wscn:Width>",
        )) assertContains(xml, expected)
    }

    @Test
    fun `a format the device does not list leaves the ticket without one`() {
        // TIFF is not among the device's formats, JPEG, PNG and PDF, so the ticket gets no format
        // at all.
        assertNull(settings(Known(FileFormat.TIFF)).toWSDScanTicket(configuration).documentParameters.format)
    }

    @Test
    fun `file formats map both ways`() {
        // Several WSD strings can give one format and repeats are dropped: exif and jfif give one
        // JPEG, both TIFF strings give one TIFF, and "weird" stays Unknown, in order of first
        // appearance.
        assertEquals(
            listOf(Known(FileFormat.JPEG), Known(FileFormat.TIFF), Known(FileFormat.PNG), Unknown("weird")),
            listOf("exif", "tiff-single-g4", "jfif", "tiff-multi-g3mh", "png", "weird").toCommonAbstraction(),
        )
        // The reverse direction fans out: TIFF gives eight WSD strings and JPEG gives two.
        assertEquals(8, Known(FileFormat.TIFF).toWsd().size)
        assertEquals(listOf("exif", "jfif"), Known(FileFormat.JPEG).toWsd())
        assertEquals(listOf("weird"), Unknown("weird").toWsd())
    }

    @Test
    fun `colors map both ways, with Unknown where there is no counterpart`() {
        // The explicit function type selects the ColorEntry to ColorMode conversion.
        val fromWsd: (AnyScanEnumOrRaw<ColorEntry>) -> AnyScanEnumOrRaw<ColorMode> = { it.toCommonAbstraction() }
        assertEquals(Known(ColorMode.Grayscale16), fromWsd(Known(ColorEntry.Grayscale16)))
        // RGBa32 has no ColorMode, so its name passes on as Unknown.
        assertEquals(Unknown("RGBa32"), fromWsd(Known(ColorEntry.RGBa32)))
        assertEquals(Unknown("Sepia"), fromWsd(Unknown("Sepia")))
        // AutoColorDetection is sent as RGB48.
        assertEquals(Known(ColorEntry.RGB48), Known(ColorMode.AutoColorDetection).toWsdColorEntry())
        assertEquals(Known(ColorEntry.BlackAndWhite1), Known(ColorMode.BlackAndWhite1).toWsdColorEntry())
        assertEquals(Unknown("Sepia"), Unknown("Sepia").toWsdColorEntry())
    }
}
