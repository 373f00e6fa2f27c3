/*
 * Runs the shared checks that every MoTo operation must pass before its transaction is started.
 * The checks run in a fixed order: money remittance options, network, original transaction ID,
 * amount, currency, MoTo token and configuration, transaction reference, then metadata. The
 * optional inputs (remittance options, original ID, amount, currency) are checked only when
 * non-null, so a caller skips a check by passing null. Every check receives the transaction origin
 * held in the internal options, and that origin travels inside any VerificationException thrown.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.moto.MoToVerifier
import com.braberix.api.shared.Currency
import com.braberix.api.shared.networking.ecommapi.EcommApiClientInterface
import com.braberix.api.shared.options.InternalMoToOptions
import com.braberix.api.shared.options.MoToOptions
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.MetadataVerifier
import com.braberix.api.shared.verifiers.MoneyRemittanceOptionsVerifier
import com.braberix.api.shared.verifiers.NetworkVerifier
import com.braberix.api.shared.verifiers.OriginalTransactionIdVerifier
import com.braberix.api.shared.verifiers.TransactionReferenceVerifier
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter
import com.braberix.api.shared.verifiers.parameters.MetadataVerifierParameter
import com.braberix.api.shared.verifiers.parameters.MoneyRemittanceVerifierParameter
import com.braberix.api.shared.verifiers.parameters.NetworkVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OriginalTransactionIdVerifierParameter
import com.braberix.api.shared.verifiers.parameters.TransactionReferenceVerifierParameter

import java.math.BigInteger

/**
 * Holds no state, so the one instance can be shared by all the MoTo initializers.
 */
object MotoInitializerUtils {
    /**
     * Returns nothing on success; the first failing check throws VerificationException out to the
     * caller, and the checks after it never run, so their order decides which error is reported
     * when several inputs are bad.
     */
    @Throws(VerificationException::class)
    internal fun verifyMotoTransaction(
        cloudApiKey: String,
        api: EcommApiClientInterface,
        moToVerifier: MoToVerifier,
        amount: BigInteger?,
        currency: Currency?,
        amountVerifier: Verifier<OnlineAmountVerifierParameter>,
        currencyVerifier: Verifier<CurrencyVerifierParameter>,
        originalTransactionID: String?,
        internalMoToOptions: InternalMoToOptions,
        options: MoToOptions
    ) {
        // Runs only when the public options carry money remittance options, and it runs before the
        // network check, so a bad remittance name is reported even when offline.
        options.moneyRemittanceOptions?.let {
            // Takes the origin straight from the internal options, the same value read into
            // transactionOrigin below.
            MoneyRemittanceOptionsVerifier().verify(
                MoneyRemittanceVerifierParameter(
                    transactionOrigin = internalMoToOptions.transactionOrigin,
                    moneyRemittanceOptions = it
                )
            )
        }

        // Read once and passed to every later check so that all failures carry the same origin.
        val transactionOrigin = internalMoToOptions.transactionOrigin

        // check internet connection
        NetworkVerifier().verify(NetworkVerifierParameter(transactionOrigin))

        // check original transaction ID if it's present
        originalTransactionID?.let {
            // Sale and preauthorization always pass null here, so only refund and reversal reach
            // this check.
            OriginalTransactionIdVerifier().verify(
                OriginalTransactionIdVerifierParameter(
                    originalTransactionID = it,
                    origin = transactionOrigin
                )
            )
        }

        // verify amount
        amount?.let { amountVerifier.verify(OnlineAmountVerifierParameter(it, transactionOrigin)) }

        // verify currency
        currency?.let { currencyVerifier.verify(CurrencyVerifierParameter(it, transactionOrigin)) }

        // verify MoTo configuration and token
        moToVerifier.verifyMoToTokenAndConfig(api, cloudApiKey, transactionOrigin)

        // verify transaction reference
        TransactionReferenceVerifier().verify(
            TransactionReferenceVerifierParameter(
                options = internalMoToOptions,
                transactionOrigin = transactionOrigin,
                originalTransactionID = originalTransactionID
            )
        )

        // metadata verifier
        MetadataVerifier().verify(
            MetadataVerifierParameter(
                metadata = internalMoToOptions.metadata,
                transactionOrigin = transactionOrigin,
            )
        )
    }
}
