/*
 * Error codes whose enum names are sent as the code value.
 */
package com.braberix.api.cloud.infrastructure.pusher

internal enum class CloudApiErrorCodes {
    Unknown,
    AmountError,
    CurrencyError,
    DeviceIsBusy,
    UnparseableRequest,
    UnknownOperation,
    UnableToProcess
}
