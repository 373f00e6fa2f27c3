/*
 * A closed set of receipt upload failures: a timeout, or any other error.
 */
package com.braberix.api.shared.networking.domain.receipt

sealed class ReceiptUploadingException : Exception() {
    class OtherException : ReceiptUploadingException()
    class TimeoutException : ReceiptUploadingException()
}
