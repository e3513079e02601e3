/*
 * Translates between WSD scanner descriptions and the common anyscan model. Scanner elements
 * become CommonScannerCapabilities with one CommonInputSourceCaps per platen or ADF side, each
 * holding a region, a resolution choice and a color mode choice plus the shared format list. In
 * the other direction, CommonScanSettings and the scanner configuration become a ScanTicket, with
 * the configuration limiting formats and supplying the input size. Settings are read by
 * ScannerConcept key and cast to the value type that the capability side created for that key.
 */
package io.github.solrinia.wsdkt.anyscancompat

import io.github.solrinia.anyscan.Area
import io.github.solrinia.anyscan.Choice
import io.github.solrinia.anyscan.ColorMode
import io.github.solrinia.anyscan.CommonInputSourceCaps
import io.github.solrinia.anyscan.CommonInputSourceType
import io.github.solrinia.anyscan.CommonScanSettings
import io.github.solrinia.anyscan.CommonScannerCapabilities
import io.github.solrinia.anyscan.DiscreteResolution
import io.github.solrinia.anyscan.DiscreteResolutionValue
import io.github.solrinia.anyscan.FileFormat
import io.github.solrinia.anyscan.MutableScannerCapabilityMap
import io.github.solrinia.anyscan.ScanRegionValue
import io.github.solrinia.anyscan.ScanSettingParam
import io.github.solrinia.anyscan.ScannerCapabilityMap
import io.github.solrinia.anyscan.ScannerConcept
import io.github.solrinia.anyscan.StringValue
import io.github.solrinia.anyscan.oneThousandthsOfInch
import io.github.solrinia.enumorrawcodegen.AnyScanEnumOrRaw
import io.github.solrinia.wsdkt.Height
import io.github.solrinia.wsdkt.Width
import io.github.solrinia.wsdkt.common.Size
import io.github.solrinia.wsdkt.scannerconfiguration.InputSourceCaps
import io.github.solrinia.wsdkt.scannerelements.AllScannerElements
import io.github.solrinia.wsdkt.scannerelements.ScannerConfiguration
import io.github.solrinia.wsdkt.scanticket.DocumentParameters
import io.github.solrinia.wsdkt.scanticket.FormatParam
import io.github.solrinia.wsdkt.scanticket.InputSize
import io.github.solrinia.wsdkt.scanticket.InputSourceValue
import io.github.solrinia.wsdkt.scanticket.JobDescription
import io.github.solrinia.wsdkt.scanticket.MediaSideSetting
import io.github.solrinia.wsdkt.scanticket.MediaSides
import io.github.solrinia.wsdkt.scanticket.Resolution
import io.github.solrinia.wsdkt.scanticket.ScanRegion
import io.github.solrinia.wsdkt.scanticket.ScanTicket
import io.github.solrinia.wsdkt.scanticket.ScanTicketParameter

/**
 * Passes height first, then width, unwrapping the raw values from the Height and Width wrappers.
 */
fun Size.toArea(): Area {
  return Area(this.height.value, this.width.value)
}

fun InputSourceCaps.toCommonAbstraction(
    inputSourceType: CommonInputSourceType,
    supportedFileFormats: List<AnyScanEnumOrRaw<FileFormat>>
): CommonInputSourceCaps {
  val capabilities = MutableScannerCapabilityMap()
  val minSize = this.minimumSize.toArea()
  val maxSize = this.maximumSize.toArea()
  // Default region is the full maximum area
  capabilities +=
      ScanSettingParam.ScanSettingRegionParam(
          ScannerConcept.ScanRegion,
          ScanRegionValue(maxSize),
          ScanRegionValue(minSize),
          ScanRegionValue(maxSize))
  // Only resolutions offered for both axes are exposed as square resolutions
  val availableResolutionChoices =
      this.availableResolutions.heights
          .map { it.value }
          .intersect(this.availableResolutions.widths.map { it.value })
          .map { DiscreteResolution(it, it, null) }
          .map { Choice(DiscreteResolutionValue(it)) }
  // Choices keep the order of the heights list with duplicates dropped, because intersect yields
  // an ordered set. For example, heights 200, 300, 600 and widths 300, 600 give the choices
  // 300x300 and 600x600, with 300 as the default. If no value is shared by both axes, first()
  // throws NoSuchElementException.
  capabilities +=
      ScanSettingParam.ScanSettingChoiceParam(
          ScannerConcept.ScanResolution,
          availableResolutionChoices.first().value,
          availableResolutionChoices)
  // Each WSD color entry is mapped to the common type and stored as its string form. The first
  // entry becomes the default, and an empty colors list makes first() throw.
  val colorModes =
      this.colors.map { it.toCommonAbstraction().asString() }.map { Choice(StringValue(it)) }
  capabilities +=
      ScanSettingParam.ScanSettingChoiceParam(
          ScannerConcept.ColorMode, colorModes.first().value, colorModes)
  return CommonInputSourceCaps(
      inputSourceType = inputSourceType,
      commonCapabilities = ScannerCapabilityMap.fromMutable(capabilities),
      supportedFileFormats = supportedFileFormats)
}

/**
 * Input sources are added in a fixed order: platen if present, then the ADF front as simplex, then
 * ADF duplex. File formats are converted once and shared by every source. A null scanner
 * description yields a null model name.
 */
fun AllScannerElements.toCommonAbstraction(): CommonScannerCapabilities {
  val scannerModelName = scannerDescription?.name
  val inputSources = mutableListOf<CommonInputSourceCaps>()
  val scannerConfig = scannerConfiguration
  val supportedFileFormats = scannerConfig.deviceSettings.formatsSupported.toCommonAbstraction()
  scannerConfig.platen?.let {
    inputSources.add(
        it.toCommonAbstraction(
            inputSourceType = CommonInputSourceType.PLATEN,
            supportedFileFormats = supportedFileFormats))
  }
  val adf = scannerConfig.adf
  if (adf != null) {
    inputSources.add(
        adf.adfFront.toCommonAbstraction(
            CommonInputSourceType.ADF_SIMPLEX, supportedFileFormats = supportedFileFormats))
    // Back-side caps take priority for duplex. An ADF with neither back-side caps nor
    // supportsDuplex gets only the simplex entry.
    val adfBack = adf.adfBack
    if (adfBack != null) {
      inputSources.add(
          adfBack.toCommonAbstraction(
              inputSourceType = CommonInputSourceType.ADF_DUPLEX,
              supportedFileFormats = supportedFileFormats))
    } else if (adf.supportsDuplex) {
      // Duplex without separate back-side caps reuses the front-side caps
      inputSources.add(
          adf.adfFront.toCommonAbstraction(
              inputSourceType = CommonInputSourceType.ADF_DUPLEX,
              supportedFileFormats = supportedFileFormats))
    }
  }
  return CommonScannerCapabilities(scannerModelName = scannerModelName, inputSources = inputSources)
}

/**
 * Wraps a bare value as a ScanTicketParameter whose three leading arguments are null.
 */
fun <T : Any> T.wrapAsScanTicketParam(): ScanTicketParameter<T> {
  return ScanTicketParameter(null, null, null, this)
}

fun CommonScanSettings.toWSDScanTicket(scannerConfig: ScannerConfiguration): ScanTicket {
  // The job description uses fixed strings, the same for every ticket.
  val jobDescription = JobDescription("ScanBridge job", "ScanBridge job", "ScanBridge user")

  // toWsd() yields a collection of WSD formats, and the first one the device lists in
  // formatsSupported is used. With no format set, or none supported, the ticket carries no format.
  val chosenAndAvailableFormat =
      this.format
          ?.toWsd()
          ?.filter { scannerConfig.deviceSettings.formatsSupported.contains(it) }
          ?.firstOrNull()

  val format = chosenAndAvailableFormat?.let { FormatParam(value = it) }

  val inputSource =
      when (this.inputSource) {
        null -> null
        CommonInputSourceType.PLATEN -> InputSourceValue.Platen
        CommonInputSourceType.ADF_SIMPLEX -> InputSourceValue.ADF
        CommonInputSourceType.ADF_DUPLEX -> InputSourceValue.ADFDuplex
      }

  // Input size is the maximum size of the caps that match the chosen source. ADFDuplex reads
  // adfBack, so an ADF described only by its front side, or a missing source block, gives a null
  // inputSize.
  val inputSize =
      when (inputSource) {
        null -> null
        InputSourceValue.ADF -> scannerConfig.adf?.adfFront
        InputSourceValue.ADFDuplex -> scannerConfig.adf?.adfBack
        InputSourceValue.Platen -> scannerConfig.platen
      }?.maximumSize?.let { InputSize(null, it, false) }

  // The resolution setting must hold a DiscreteResolutionValue; any other value type throws
  // ClassCastException. Width and height DPI are copied separately.
  val resolution =
      this.setting[ScannerConcept.ScanResolution]?.let {
        (it as DiscreteResolutionValue).value.let {
          Resolution(
              width = Width(it.widthDPI),
              height = Height(it.heightDPI))
        }
      }

  // The chosen color mode string is passed on as a raw value
  val colorProcessing =
      this.setting[ScannerConcept.ColorMode]?.let {
        // The string is wrapped as Unknown, so toWsdColorEntry takes its raw branch and the ticket
        // receives the same string unchanged.
        val colorMode: AnyScanEnumOrRaw<ColorMode> =
            AnyScanEnumOrRaw.Unknown((it as StringValue).value)
        colorMode.toWsdColorEntry()
      }

  // The region's height and width are converted to thousandths of an inch, and the last two
  // arguments are fixed at zero.
  val scanRegion =
      this.setting[ScannerConcept.ScanRegion]?.let {
        (it as ScanRegionValue).let {
          ScanRegion(
              it.value.height.toOneThousandthsOfInch().wrapAsScanTicketParam(),
              it.value.width.toOneThousandthsOfInch().wrapAsScanTicketParam(),
              oneThousandthsOfInch(0).wrapAsScanTicketParam(),
              oneThousandthsOfInch(0).wrapAsScanTicketParam())
        }
      }

  // Only the front media side is filled. Color, resolution and region are each left null when the
  // settings lack them.
  val mediaFront =
      MediaSideSetting(
          colorProcessing = colorProcessing?.wrapAsScanTicketParam(),
          resolution = resolution,
          scanRegion = scanRegion)

  val sides = MediaSides(mediaFront = mediaFront)

  val documentParameters =
      DocumentParameters(
          format = format, inputSize = inputSize, inputSource = inputSource?.wrapAsScanTicketParam(), mediaSides = sides)

  return ScanTicket(documentParameters = documentParameters, jobDescription = jobDescription)
}
