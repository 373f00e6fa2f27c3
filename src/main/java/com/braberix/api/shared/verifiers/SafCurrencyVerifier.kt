/*
 * Accepts only the currency configured for store-and-forward. It compares the provided currency
 * against the injected configuration, then logs and throws on any mismatch. Unlike the other
 * verifiers, the exception message is built directly rather than translated.
 */
package com.braberix.api.shared.verifiers

import com.braberix.api.shared.Logger
import com.braberix.api.shared.config.domain.StoreAndForwardConfig
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter

class SafCurrencyVerifier(
    private val storeAndForwardConfig: StoreAndForwardConfig
) : Verifier<CurrencyVerifierParameter> {

    override fun verify(parameters: CurrencyVerifierParameter) {
        val expectedCurrency = storeAndForwardConfig.currency
        val providedCurrency = parameters.currency
        
        // A null provided currency always fails, even if the configured currency is also null,
        // because the null test is evaluated before the equality test.
        if (providedCurrency == null || providedCurrency != expectedCurrency) {
            Logger.error("Invalid currency verification: $providedCurrency. Expected: $expectedCurrency")
            throw VerificationException.InvalidCurrencyVerification(
                "Invalid currency: $providedCurrency. Expected: $expectedCurrency",
                parameters.origin
            )
        }
    }
}
