/*
 * Guards MoTo operations: verifyMoToTokenAndConfig accepts only a non-empty api key, then checks
 * that a token and a MoTo config are both present, and runs a blocking MoToInitializer.syncInit
 * with the key only when one of them is missing. Any path that ends unverified throws
 * InvalidMotoTokenVerification with the translated MOTO_DISABLED message and the caller's origin,
 * so callers must run it before starting the transaction.
 */
package com.braberix.api.moto

import com.braberix.api.shared.Device
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.networking.ecommapi.EcommApiClientInterface
import com.braberix.api.shared.networking.tokenapi.TokenApiFactory
import com.braberix.api.shared.options.TransactionOrigin
import com.braberix.api.shared.repo.util.MoToConfigHelper
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.Util
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * <p>
 * Util class to check if MoTo is configured and a valid token exists (or tries to get one), if not, it blocks the MoToOperation with an exception
 * </p>
 */
class MoToVerifier(private val device: Device) {
    private val exceptionHandler: CoroutineExceptionHandler = ExceptionHandlerFactory.generateInstance()
    private fun verifyMoToConfig(): Boolean = MoToConfigHelper.get() != null
    /**
     * A token counts as valid whenever the string from TokenApiFactory is non-empty; nothing else
     * about the token is checked here.
     */
    private fun verifyMoToToken(): Boolean = TokenApiFactory.getInstance().token.isNotEmpty()
    internal fun reinitMoToTokenAndConfig(eCommApiClient: EcommApiClientInterface, apikey: String): Boolean {
        var result = false
        // Blocks the calling thread on the Default dispatcher until syncInit returns; if result is
        // never assigned, false is returned and verification fails.
        runBlocking(context = Dispatchers.Default + exceptionHandler) {
            result = MoToInitializer(eCommApiClient).syncInit(cloudApiKey = apikey, Util.getFormattedNowDateMillis())
        }
        return result
    }
    /**
     * <p>
     * Checks if MoTo is configured, then an attempt of MoTo initialization, Blocks a given MoTo operation if fails
     * </p>
     *
     * @param eCommApiClient the api client to call moto / init if needed
     * @param apikey the moto api key
     * @param origin the origin of the transaction that called the verification (i.e. MOTO_SALE)
     */
    @Throws(VerificationException.InvalidMotoTokenVerification::class)
    internal fun verifyMoToTokenAndConfig(eCommApiClient: EcommApiClientInterface, apikey: String?, origin: TransactionOrigin) {
        val verified: Boolean = if (!apikey.isNullOrEmpty()) {
            // With token and config both present no initialization call is made; if either is
            // missing, the outcome is whatever the reinit returns.
            if (!verifyMoToToken() || !verifyMoToConfig()) {
                reinitMoToTokenAndConfig(eCommApiClient, apikey)
            } else {
                true
            }
        } else {
            Logger.info("MoToVerifier -> No MoTo api key valid")
            false
        }
        if (!verified) {
            throw VerificationException.InvalidMotoTokenVerification(
                    I18n.translate(I18nStrings.MOTO_DISABLED),
                    origin
            )
        }
    }
}
