/*
 * Turns the NetworkResponse from a subclass's sendRequest into the Either that the ReceiptUploader
 * contract returns. uploadReceipt is a template method: subclasses only choose the endpoint and
 * build the request, while this class owns failure logging and error mapping. Success becomes
 * Right(Unit) and every failure becomes Left, with HTTP 408 the only case reported as a timeout.
 */
package com.braberix.api.shared.networking.infrastructure

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.braberix.api.shared.Logger
import com.braberix.api.shared.networking.crapi.NetworkResponse
import com.braberix.api.shared.networking.domain.receipt.ReceiptUploader
import com.braberix.api.shared.networking.domain.receipt.ReceiptUploadingException
import com.braberix.api.shared.receiptgenerator.ReceiptType
import java.net.HttpURLConnection

/**
 * Implementation of the ReceiptUploader interface.
 *
 * Maps the response of the request sent by each implementation to one of:
 * ReceiptUploadingException.TimeoutException
 * ReceiptUploadingException.OtherException
 */
abstract class ReceiptUploaderImpl: ReceiptUploader {

    /**
     * Uploads a receipt to the receipts API.
     *
     * The function will return an Either type where the left value will be an exception
     * type when an error occurs
     *
     * The sendRequest function should be overridden by each implementation.
     *
     * @param receiptType The type of the receipt
     * @param receipt The content of the receipt
     *
     * @see com.braberix.api.shared.receiptgenerator.ReceiptType for the available types
     *
     * @return Either the right value is Unit if the operation success. Left otherwise
     */
    override suspend fun uploadReceipt(
        receiptType: ReceiptType,
        receipt: String
    ): Either<ReceiptUploadingException, Unit> {
        // The when is used as an expression with no else branch, so a new NetworkResponse subtype
        // will stop this from compiling until it is mapped here.
        return when (val response = sendRequest(receiptType, receipt)) {
            is NetworkResponse.Success -> {
                Unit.right()
            }
            is NetworkResponse.ApiError -> {
                Logger.info("Error uploading the $receiptType receipt: ${response.code}")
                // Only 408 Request Timeout maps to TimeoutException; any other status, such as 500
                // or 504, falls to OtherException.
                when (response.code) {
                    HttpURLConnection.HTTP_CLIENT_TIMEOUT -> ReceiptUploadingException.TimeoutException().left()
                    else -> ReceiptUploadingException.OtherException().left()
                }
            }
            is NetworkResponse.NetworkError -> {
                // NetworkError and UnknownError are logged with their error but collapse into the
                // same OtherException, so callers cannot tell them apart.
                Logger.info("Error uploading the $receiptType receipt: ${response.error}")
                ReceiptUploadingException.OtherException().left()
            }
            is NetworkResponse.UnknownError -> {
                Logger.info("Error uploading the $receiptType receipt: ${response.error}")
                ReceiptUploadingException.OtherException().left()
            }
        }
    }

    /**
     * Implementations only perform the call and return its NetworkResponse; uploadReceipt handles
     * every outcome.
     */
    abstract suspend fun sendRequest(receiptType: ReceiptType, receipt: String): NetworkResponse<Unit, Throwable>
}
