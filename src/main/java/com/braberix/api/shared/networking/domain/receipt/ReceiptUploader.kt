/*
 * Contract for uploading a receipt's text under its receipt type; the call suspends.
 */
package com.braberix.api.shared.networking.domain.receipt

import arrow.core.Either
import com.braberix.api.shared.receiptgenerator.ReceiptType

interface ReceiptUploader {
    suspend fun uploadReceipt(receiptType: ReceiptType, receipt: String): Either<ReceiptUploadingException, Unit>
}
