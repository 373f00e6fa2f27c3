/*
 * Decides whether a card transaction may be stored as a Saf transaction and, if allowed, stores it
 * in encrypted form. The checks run in a fixed order: the per-card-and-currency cap, then the
 * per-currency cap, then the TVR expired-application flag, then the prepaid lookup. The first
 * check that fails returns its Left, and the later checks are skipped. Once every check passes,
 * the request is ciphered through DukptMessage and given a message id derived from the current
 * KSN. The result is then inserted through the repository.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.application

import arrow.core.Either
import arrow.core.left
import com.braberix.api.paymentsdk.eventhandling.binlist.application.BinListCardCheckerUseCase
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.CipheredTransaction
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafAmount
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafHashedPan
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransaction
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransactionDate
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransactionRepository
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.exceptions.InsertSafTransactionException
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Logger
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.Result
import com.braberix.api.shared.UniqueMessageID
import com.braberix.api.shared.networking.crapi.CrApiUniqueMessageIdGenerator
import com.braberix.api.shared.networking.crapi.model.CardInvolvedRequest
import com.braberix.api.shared.tlv.Pan
import com.braberix.utils.crypto.dukpt.dukptmessage.DukptMessage
import com.braberix.utils.crypto.ksn.CurrentKSN

class InsertSafTransaction(
    private val dukptMessage: DukptMessage,
    private val safTransactionRepository: SafTransactionRepository,
    private val maximumProcessedAmountChecker: MaximumProcessedAmountChecker,
    private val maximumAmountProcessedByPanAndCurrencyChecker: MaximumAmountProcessedByPanAndCurrencyChecker,
    private val binListCardCheckerUseCase: BinListCardCheckerUseCase,
    private val currentKsn: CurrentKSN,
) {
    /**
     * Returns Right(Unit) only when every check passes and the repository insert succeeds. The
     * per-card cap is checked before the per-currency cap, so an amount that exceeds both is
     * reported as MaximumAmountExceededByPan.
     */
    suspend fun execute(
        pan: Pan,
        transactionReference: String,
        amount: SafAmount,
        currency: Currency,
        transactionData: TransactionData,
        request: CardInvolvedRequest,
    ): Either<InsertSafTransactionException, Unit> {
        // The PAN is hashed before the lookup, so per-card totals are grouped by that hash rather
        // than by the clear card number.
        if (!maximumAmountProcessedByPanAndCurrencyChecker.checkMaximumAmountToBeProcessed(
                amount,
                SafHashedPan.create(pan),
                currency,
            )
        ) {
            return InsertSafTransactionException.MaximumAmountExceededByPan.left()
        }

        if (!maximumProcessedAmountChecker.checkMaximumAmountToBeProcessed(amount, currency)) {
            return InsertSafTransactionException.MaximumAmountExceeded.left()
        }

        // If the card details or the TVR are null, the expiry check is skipped rather than treated
        // as a rejection.
        transactionData.cardDetails?.tvr?.let { tvr ->
            if (tvr.isExpiredApplication()) {
                // Only the masked PAN is written to the log.
                Logger.error { "Expired card detected for PAN: ${pan.maskedPan}" }
                return InsertSafTransactionException.ExpiredCard.left()
            }
        }

        // A prepaid card is rejected even when both amount caps would allow the transaction.
        if (binListCardCheckerUseCase.cardIsPrepaid(pan)) {
            Logger.error { "Prepaid card detected for PAN: ${pan.maskedPan}" }
            return InsertSafTransactionException.PrepaidCard.left()
        }

        val hashedPan = SafHashedPan.create(pan)

        // The stored payload is the ciphered request, not the plain CardInvolvedRequest.
        val cipheredTransaction = CipheredTransaction.create(request, dukptMessage)

        // The request must carry a terminalDateTime; a null value throws NullPointerException here
        // instead of returning a Left.
        val terminalDateTime = SafTransactionDate(request.terminalDateTime!!)

        // A new generator is built on every call, reading the KSN current at that moment.
        val generateResult =
            CrApiUniqueMessageIdGenerator(currentKsn)
                .generate()

        // If id generation fails, SafTransactionUnknownError is returned and nothing is inserted.
        when (generateResult) {
            is Result.Error -> return InsertSafTransactionException.SafTransactionUnknownError.left()
            is Result.Success -> {
                // paymentScenario must be non-null and exactly match a PaymentScenario constant
                // name; otherwise valueOf throws IllegalArgumentException.
                val result =
                    safTransactionRepository.insertSafTransaction(
                        SafTransaction.create(
                            transactionReference,
                            amount,
                            currency,
                            hashedPan,
                            PaymentScenario.valueOf(request.paymentScenario!!),
                            cipheredTransaction,
                            terminalDateTime,
                            UniqueMessageID(generateResult.data),
                        ),
                    )

                // The repository's Either is passed through unchanged, so insert failures surface
                // as the repository reports them.
                return result
            }
        }
    }
}
