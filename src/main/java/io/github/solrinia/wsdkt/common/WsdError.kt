package io.github.solrinia.wsdkt.common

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
