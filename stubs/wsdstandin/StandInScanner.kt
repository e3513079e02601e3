// Stand-in for a WSD scanner device, on loopback only: it answers WS-Discovery probes over UDP and
// the device metadata and WS-Scan SOAP calls over HTTP, computing each reply from the request, the
// scanner elements file and the folder of page files. It writes its XML itself, not through the
// library's classes. It is not a device and no part of the library.
package wsdstandin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.StringWriter
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import kotlin.concurrent.thread
import org.w3c.dom.Document
import org.w3c.dom.Element

private const val SOAP = "http://www.w3.org/2003/05/soap-envelope"
private const val WSCN = "http://schemas.microsoft.com/windows/2006/08/wdp/scan"
private const val NAMESPACES = """xmlns:soap="$SOAP" xmlns:wsa="http://schemas.xmlsoap.org/ws/2004/08/addressing" """ +
    """xmlns:wsd="http://schemas.xmlsoap.org/ws/2005/04/discovery" xmlns:wsx="http://schemas.xmlsoap.org/ws/2004/09/mex" """ +
    """xmlns:wsdp="http://schemas.xmlsoap.org/ws/2006/02/devprof" xmlns:wscn="$WSCN" xmlns:xop="http://www.w3.org/2004/08/xop/include""""
private const val DEVPROF = "http://schemas.xmlsoap.org/ws/2006/02/devprof"

class StandInScanner(
    private val httpPort: Int = 5357,
    private val elementsFile: File = File("stubs/standin-sample/elements.xml"),
    private val pagesDir: File = File("stubs/standin-sample/pages"),
) {
    private class Job(val token: String, val pages: ArrayDeque<File>)

    private val endpointId = "urn:uuid:${UUID.randomUUID()}"
    private val jobs = ConcurrentHashMap<Int, Job>()
    private val nextJobId = AtomicInteger(1)
    private val messageNumber = AtomicInteger(1)
    private val servers = mutableListOf<HttpServer>()
    private val udpSockets = mutableListOf<DatagramSocket>()

    val port: Int get() = servers.first().address.port
    val deviceUrl: String get() = "http://127.0.0.1:$port/"

    /** Serves HTTP on 127.0.0.1 and [::1] (same port) and answers probes on each at port 3702. */
    fun start(): StandInScanner {
        val executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        for (host in listOf("127.0.0.1", "::1")) {
            val server = HttpServer.create(InetSocketAddress(host, if (servers.isEmpty()) httpPort else port), 0)
            server.executor = executor
            server.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
            server.start()
            servers += server
            // The socket is a plain unicast one on a loopback address. It does not join the
            // WS-Discovery multicast group that a real device listens on at port 3702.
            val socket = DatagramSocket(InetSocketAddress(host, 3702))
            udpSockets += socket
            // A probe is answered with the device URL on the address family it came in on
            val xAddr = if (host == "::1") "http://[::1]:$port/" else deviceUrl
            // Only probes get answers. No Hello or Bye is sent when the scanner starts or stops,
            // though a WS-Discovery device announces both.
            thread(isDaemon = true, name = "stand-in UDP $host") { answerProbes(socket, xAddr) }
        }
        return this
    }

    fun stop() {
        udpSockets.forEach { it.close() }
        servers.forEach { it.stop(0) }
    }

    private fun answerProbes(socket: DatagramSocket, xAddr: String) {
        val buffer = ByteArray(65536)
        while (!socket.isClosed) {
            val packet = DatagramPacket(buffer, buffer.size)
            runCatching { socket.receive(packet) }.onFailure { return }
            val probe = runCatching { parse(String(packet.data, 0, packet.length, Charsets.UTF_8)) }.getOrNull() ?: continue
            if (first(probe, "Probe") == null) continue
            val wanted = first(probe, "Types")?.textContent?.split(" ")?.filter { it.isNotBlank() }.orEmpty()
            val types = listOf("wsdp:Device", "wscn:ScannerServiceType")
            // Types are compared only by the local part after the colon, so any prefix or
            // namespace matches, unlike WS-Discovery's QName match. Scopes in the probe are never
            // checked.
            if (wanted.any { w -> types.none { it.substringAfter(':') == w.substringAfter(':') } }) continue
            val body = "<wsd:ProbeMatches><wsd:ProbeMatch><wsa:EndpointReference><wsa:Address>$endpointId</wsa:Address>" +
                "</wsa:EndpointReference><wsd:Types>${types.joinToString(" ")}</wsd:Types>" +
                "<wsd:XAddrs>$xAddr</wsd:XAddrs><wsd:MetadataVersion>1</wsd:MetadataVersion></wsd:ProbeMatch></wsd:ProbeMatches>"
            // InstanceId stays 1 on every run, whereas WS-Discovery requires it to grow each time
            // the service restarts.
            val header = "<wsd:AppSequence InstanceId=\"1\" MessageNumber=\"${messageNumber.getAndIncrement()}\"/>"
            val reply = envelope(probe, "http://schemas.xmlsoap.org/ws/2005/04/discovery/ProbeMatches", body, header).toByteArray()
            socket.send(DatagramPacket(reply, reply.size, packet.socketAddress))
        }
    }

    private fun handle(exchange: HttpExchange) {
        val request = runCatching { parse(exchange.requestBody.readBytes().decodeToString()) }.getOrNull()
            ?: return send(exchange, 400, "text/plain", "not XML".toByteArray())
        val action = first(request, "Action")?.textContent?.trim().orEmpty()
        val path = exchange.requestURI.path
        when {
            path == "/" && action == "http://schemas.xmlsoap.org/ws/2004/09/transfer/Get" -> metadata(exchange, request)
            path == "/scan" && action == "$WSCN/GetScannerElements" -> scannerElements(exchange, request)
            path == "/scan" && action == "$WSCN/CreateScanJob" -> createScanJob(exchange, request)
            path == "/scan" && action == "$WSCN/RetrieveImage" -> retrieveImage(exchange, request)
            path == "/scan" && action == "$WSCN/CancelJob" -> cancelJob(exchange, request)
            else -> fault(exchange, request, "wsa:ActionNotSupported", "Action not supported: $action")
        }
    }

    private fun metadata(exchange: HttpExchange, request: Document) {
        // The scan address follows the request's Host header, so the client is sent back to the
        // host and port it used.
        val scanUrl = "http://${exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port"}/scan"
        val name = first(parse(elementsFile.readText()), "ScannerName")?.textContent ?: "Stand-in Scanner"
        val body = "<wsx:Metadata>" +
            "<wsx:MetadataSection Dialect=\"$DEVPROF/ThisModel\"><wsdp:ThisModel><wsdp:Manufacturer>wsdkt</wsdp:Manufacturer>" +
            "<wsdp:ModelName>WSD Stand-in</wsdp:ModelName></wsdp:ThisModel></wsx:MetadataSection>" +
            "<wsx:MetadataSection Dialect=\"$DEVPROF/ThisDevice\"><wsdp:ThisDevice><wsdp:FriendlyName>${escape(name)}</wsdp:FriendlyName>" +
            "</wsdp:ThisDevice></wsx:MetadataSection>" +
            "<wsx:MetadataSection Dialect=\"$DEVPROF/Relationship\"><wsdp:Relationship Type=\"$DEVPROF/host\">" +
            "<wsdp:Host><wsa:EndpointReference><wsa:Address>$endpointId</wsa:Address></wsa:EndpointReference>" +
            "<wsdp:Types>wsdp:Device</wsdp:Types></wsdp:Host>" +
            "<wsdp:Hosted><wsa:EndpointReference><wsa:Address>$scanUrl</wsa:Address></wsa:EndpointReference>" +
            "<wsdp:Types>wscn:ScannerServiceType</wsdp:Types><wsdp:ServiceId>urn:uuid:scan-service</wsdp:ServiceId></wsdp:Hosted>" +
            "</wsdp:Relationship></wsx:MetadataSection></wsx:Metadata>"
        reply(exchange, request, "http://schemas.xmlsoap.org/ws/2004/09/transfer/GetResponse", body)
    }

    private fun scannerElements(exchange: HttpExchange, request: Document) {
        val elements = parse(elementsFile.readText()).documentElement
        val body = StringBuilder("<wscn:GetScannerElementsResponse><wscn:ScannerElements>")
        for (requested in all(request, "Name")) {
            val name = requested.textContent.trim()
            val element = children(elements).firstOrNull { it.localName == name.substringAfter(':') }
            if (element == null) {
                body.append("<wscn:ElementData Name=\"${escape(name)}\" Valid=\"false\"/>")
            } else {
                body.append("<wscn:ElementData Name=\"${escape(name)}\" Valid=\"true\">${serialize(element)}</wscn:ElementData>")
            }
        }
        body.append("</wscn:ScannerElements></wscn:GetScannerElementsResponse>")
        reply(exchange, request, "$WSCN/GetScannerElementsResponse", body.toString())
    }

    private fun createScanJob(exchange: HttpExchange, request: Document) {
        val parameters = first(request, "DocumentParameters")
            ?: return fault(exchange, request, "wscn:InvalidArgs", "No DocumentParameters in the ScanTicket")
        fun number(node: Element?, name: String, default: Int) =
            node?.let { first(it, name) }?.textContent?.trim()?.toIntOrNull() ?: default
        val resolution = first(parameters, "Resolution")
        val pixelsPerLine = number(resolution, "Width", 300) * number(parameters, "ScanRegionWidth", 8500) / 1000
        val lines = number(resolution, "Height", 300) * number(parameters, "ScanRegionHeight", 11000) / 1000
        val bytesPerLine = when (first(parameters, "ColorProcessing")?.textContent?.trim()) {
            "BlackAndWhite1" -> (pixelsPerLine + 7) / 8
            "Grayscale8" -> pixelsPerLine
            "Grayscale16" -> pixelsPerLine * 2
            "RGB48" -> pixelsPerLine * 6
            else -> pixelsPerLine * 3
        }
        val jobId = nextJobId.getAndIncrement()
        val token = UUID.randomUUID().toString()
        // Every job gets all files in pagesDir in name order, whatever region, colour or format
        // the ticket asked for, instead of scanned images.
        val pages = pagesDir.listFiles()?.filter { it.isFile }?.sortedBy { it.name }.orEmpty()
        jobs[jobId] = Job(token, ArrayDeque(pages))
        // The requested DocumentParameters are echoed back unchanged under the new name, while a
        // WS-Scan device reports there the values it actually applies.
        parameters.ownerDocument.renameNode(parameters, WSCN, "wscn:DocumentFinalParameters")
        val body = "<wscn:CreateScanJobResponse><wscn:JobId>$jobId</wscn:JobId><wscn:JobToken>$token</wscn:JobToken>" +
            "<wscn:ImageInformation><wscn:MediaFrontImageInfo><wscn:PixelsPerLine>$pixelsPerLine</wscn:PixelsPerLine>" +
            "<wscn:NumberOfLines>$lines</wscn:NumberOfLines><wscn:BytesPerLine>$bytesPerLine</wscn:BytesPerLine>" +
            "</wscn:MediaFrontImageInfo></wscn:ImageInformation>${serialize(parameters)}</wscn:CreateScanJobResponse>"
        reply(exchange, request, "$WSCN/CreateScanJobResponse", body)
    }

    private fun retrieveImage(exchange: HttpExchange, request: Document) {
        val jobId = first(request, "JobId")?.textContent?.trim()?.toIntOrNull()
        val job = jobId?.let { jobs[it] } ?: return fault(exchange, request, "wscn:ClientErrorJobIdNotFound", "No job $jobId")
        if (first(request, "JobToken")?.textContent?.trim() != job.token) {
            return fault(exchange, request, "wscn:ClientErrorInvalidJobToken", "Wrong job token")
        }
        val page = synchronized(job) { job.pages.removeFirstOrNull() }
            ?: return fault(exchange, request, "wscn:ClientErrorNoImagesAvailable", "No images available")
        val boundary = "standin-${UUID.randomUUID()}"
        val pageId = "${page.name}@standin"
        val root = envelope(
            request, "$WSCN/RetrieveImageResponse",
            "<wscn:RetrieveImageResponse><wscn:ScanData><xop:Include href=\"cid:$pageId\"/></wscn:ScanData></wscn:RetrieveImageResponse>",
        )
        val pageType = when (page.extension.lowercase()) {
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "pdf" -> "application/pdf"
            "tif", "tiff" -> "image/tiff"
            else -> "application/octet-stream"
        }
        val out = ByteArrayOutputStream()
        fun write(text: String) = out.write(text.toByteArray())
        write("--$boundary\r\nContent-Type: application/xop+xml; charset=UTF-8; type=\"application/soap+xml\"\r\n")
        write("Content-Transfer-Encoding: binary\r\nContent-ID: <root@standin>\r\n\r\n$root\r\n")
        write("--$boundary\r\nContent-Type: $pageType\r\nContent-Transfer-Encoding: binary\r\nContent-ID: <$pageId>\r\n\r\n")
        out.write(page.readBytes())
        write("\r\n--$boundary--\r\n")
        val contentType = "multipart/related; type=\"application/xop+xml\"; boundary=\"$boundary\"; " +
            "start=\"<root@standin>\"; start-info=\"application/soap+xml\""
        send(exchange, 200, contentType, out.toByteArray())
    }

    private fun cancelJob(exchange: HttpExchange, request: Document) {
        val jobId = first(request, "JobId")?.textContent?.trim()?.toIntOrNull()
        jobId?.let { jobs.remove(it) } ?: return fault(exchange, request, "wscn:ClientErrorJobIdNotFound", "No job $jobId")
        reply(exchange, request, "$WSCN/CancelJobResponse", "<wscn:CancelJobResponse/>")
    }

    private fun fault(exchange: HttpExchange, request: Document, subcode: String, reason: String) {
        val sender = subcode.startsWith("wscn:Client") || subcode.startsWith("wsa:")
        val body = "<soap:Fault><soap:Code><soap:Value>${if (sender) "soap:Sender" else "soap:Receiver"}</soap:Value>" +
            "<soap:Subcode><soap:Value>$subcode</soap:Value></soap:Subcode></soap:Code>" +
            "<soap:Reason><soap:Text xml:lang=\"en\">${escape(reason)}</soap:Text></soap:Reason></soap:Fault>"
        val xml = envelope(request, "http://schemas.xmlsoap.org/ws/2004/08/addressing/fault", body)
        send(exchange, if (sender) 400 else 500, "application/soap+xml; charset=utf-8", xml.toByteArray())
    }

    private fun reply(exchange: HttpExchange, request: Document, action: String, body: String) =
        send(exchange, 200, "application/soap+xml; charset=utf-8", envelope(request, action, body).toByteArray())

    private fun send(exchange: HttpExchange, status: Int, contentType: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", contentType)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun envelope(request: Document, action: String, body: String, extraHeader: String = ""): String {
        val relatesTo = first(request, "MessageID")?.textContent?.trim().orEmpty()
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope $NAMESPACES><soap:Header>" +
            "<wsa:To>http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous</wsa:To><wsa:Action>$action</wsa:Action>" +
            "<wsa:MessageID>urn:uuid:${UUID.randomUUID()}</wsa:MessageID><wsa:RelatesTo>${escape(relatesTo)}</wsa:RelatesTo>" +
            "$extraHeader</soap:Header><soap:Body>$body</soap:Body></soap:Envelope>"
    }
}

private fun parse(xml: String): Document =
    DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }.newDocumentBuilder()
        .parse(xml.byteInputStream())

private fun all(node: Document, localName: String) =
    node.getElementsByTagNameNS("*", localName).let { list -> (0 until list.length).map { list.item(it) as Element } }

private fun first(node: Document, localName: String) = all(node, localName).firstOrNull()

private fun first(node: Element, localName: String) = node.getElementsByTagNameNS("*", localName).item(0) as Element?

private fun children(element: Element) =
    (0 until element.childNodes.length).map { element.childNodes.item(it) }.filterIsInstance<Element>()

private fun serialize(element: Element): String = StringWriter().also {
    TransformerFactory.newInstance().newTransformer().apply { setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes") }
        .transform(DOMSource(element), StreamResult(it))
}.toString()

private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

/** Arguments: [http port] [scanner elements file] [folder of page files]; defaults: 5357 and the sample. */
fun main(args: Array<String>) {
    val standIn = StandInScanner(
        args.getOrNull(0)?.toInt() ?: 5357,
        File(args.getOrNull(1) ?: "stubs/standin-sample/elements.xml"),
        File(args.getOrNull(2) ?: "stubs/standin-sample/pages"),
    ).start()
    println("Stand-in WSD scanner: ${standIn.deviceUrl} and http://[::1]:${standIn.port}/ (scan service at /scan), " +
        "WS-Discovery on 127.0.0.1:3702 and [::1]:3702")
    Thread.currentThread().join()
}
