/*
 * Declares the namespace URIs that the WSD message classes use to qualify their XML element and
 * attribute names, one constant per prefix.
 */
package io.github.solrinia.wsdkt

/** XML namespace URIs used in WSD messages. */
const val NS_WSCN = "http://schemas.microsoft.com/windows/2006/08/wdp/scan"
const val NS_WSA = "http://schemas.xmlsoap.org/ws/2004/08/addressing"
const val NS_SOAP = "http://www.w3.org/2003/05/soap-envelope"
/**
 * Same URI as NS_WSCN, so elements qualified with either constant fall in one namespace.
 */
const val NS_SCA = "http://schemas.microsoft.com/windows/2006/08/wdp/scan"
/**
 * The reserved namespace of the xml prefix.
 */
const val NS_XML = "http://www.w3.org/XML/1998/namespace"
const val NS_XOP = "http://www.w3.org/2004/08/xop/include"
const val NS_WSDD = "http://schemas.xmlsoap.org/ws/2005/04/discovery"
const val NS_WSX = "http://schemas.xmlsoap.org/ws/2004/09/mex"
const val NS_WSDP = "http://schemas.xmlsoap.org/ws/2006/02/devprof"
const val NS_PNPX = "http://schemas.microsoft.com/windows/pnpx/2005/10"
const val NS_DF = "http://schemas.microsoft.com/windows/2008/09/devicefoundation"
const val NS_WPRT = "http://schemas.microsoft.com/windows/2006/08/wdp/print"
