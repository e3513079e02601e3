package io.github.solrinia.wsdkt

import io.ktor.http.Url
import wsdstandin.StandInScanner

/** One stand-in scanner on loopback for the whole test run (it holds UDP port 3702). */
object StandInFixture {
    val standIn: StandInScanner by lazy { StandInScanner(httpPort = 0).start() }
    val scanUrl: Url get() = Url("${standIn.deviceUrl}scan")
}
