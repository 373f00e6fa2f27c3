/*
 * Refuses an online operation when the device has no network connection.
 */
package com.braberix.api.shared.verifiers

import com.braberix.api.shared.Util
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.parameters.NetworkVerifierParameter

/**
 * Stateless: only the device's network state is read, and of the parameters only origin is used,
 * to fill the exception.
 */
class NetworkVerifier : Verifier<NetworkVerifierParameter> {
    override fun verify(parameters: NetworkVerifierParameter) {
        if (!Util.isNetworkAvailable()) {
            // Nothing is returned on success; on failure, the exception carries the translated
            // message and the caller's origin.
            throw VerificationException.FailedNetworkVerification(
                I18n.translate(I18nStrings.NETWORK_ERROR_RESPONSE),
                parameters.origin,
            )
        }
    }
}
