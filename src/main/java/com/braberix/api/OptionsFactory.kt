/*
 * Builds SaleOptions and RefundOptions from an optional terminal Config. With a null config the
 * options keep their defaults. With a config, both kinds get the signature bypass check, and sale
 * options also copy the PIN and bypass-all flags.
 */
package com.braberix.api

import com.braberix.api.shared.CountryCode
import com.braberix.api.shared.config.domain.Config
import com.braberix.api.shared.options.BypassOptions
import com.braberix.api.shared.options.RefundOptions
import com.braberix.api.shared.options.SaleOptions

class OptionsFactory {
    companion object {
        private const val BY_PASS_PIN_ENABLED = "1"

        // Signature bypass is only enabled for non-default configs whose country is the USA
        private fun updateSignatureByPass(options: BypassOptions, config: Config) {
            if (!config.isDefault()) {
                val countryCode = try {
                    // A missing code falls back to Unknown. A non-numeric one such as "abc" throws
                    // NumberFormatException, which is caught, so it also counts as Unknown and
                    // never enables the bypass.
                    config.emvPackage.emvCommonData.countryCode?.toInt() ?: CountryCode.Unknown.code
                } catch (e: NumberFormatException) {
                    CountryCode.Unknown.code
                }
                if (countryCode == CountryCode.USA.code) {
                    options.signatureBypass = true
                }
            }
        }

        internal fun refundOptions(config: Config?) = RefundOptions().also {options ->
            config?.let {
                updateSignatureByPass(options, it)
            }
        }

        internal fun saleOptions(config: Config?) = SaleOptions().also { options ->
            config?.let {
                updateSignatureByPass(options, it)
                // Only the exact string "1" enables a flag, so "0", "true" or null all give false,
                // and that false overwrites any default.
                options.pinBypass = it.emvPackage.emvCommonData.bypassPin == BY_PASS_PIN_ENABLED
                options.bypassAll = it.emvPackage.emvCommonData.bypassAllFlag == BY_PASS_PIN_ENABLED
            }
        }
    }
}
