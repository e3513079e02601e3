package io.github.solrinia.wsdkt.common

import io.github.solrinia.wsdkt.soap.SoapFault

/**
 * Constant names must match fault subcode names exactly, because valueOf does the lookup.
 */
enum class WsdError {
    ActionNotSupported,
    InvalidArgs,
    OperationFailed,
    ServerErrorTemporaryError,
    ServerErrorInternalError,
    ClientErrorJobIdNotFound,
    ClientErrorNoImagesAvailable,
    ClientErrorInvalidJobToken,
    ClientErrorJobCancelled,
    ClientErrorConflictingRequiredParameters,
}

// Strips the namespace prefix of the fault subcode and maps the rest to a known error, or null if unknown
fun mapToWsdError(fault: SoapFault): WsdError? {
    val subcodeValue = fault.faultCode.subcode.value
    // With no colon, indexOf gives -1 and the whole value is kept; "wscn:InvalidArgs" becomes
    // "InvalidArgs".
    val slice = subcodeValue.slice(subcodeValue.indexOf(':') + 1..<subcodeValue.length)
    return try {
        // Lookup is case-sensitive.
        WsdError.valueOf(slice)
    } catch (e: IllegalArgumentException) {
        null
    }
}
