/*
 * Holds the full configuration bundle as one serializable data class: shared secret, payment
 * codes, currencies, hosts, EMV and CAPK packages, store-and-forward settings and a version
 * string. A companion object supplies a baseline instance built from each part's no-argument
 * constructor.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable

/** Helper class that represents config master bundle.
 * [isDefault] returns true when the shared secret is the "DO_NOT_TRUST" marker.
 */
@Serializable
data class Config(
    var sharedSecret: SharedSecret,
    var msrPaymentCodeList: MSRPaymentCodeList,
    var currencyList: CurrencyList,
    var generalConfig: GeneralConfig,
    var hostList: HostList,
    var htmlReceiptTemplateWrapper: String?,
    var emvPackage: EmvPackage,
    var cAPKPackage: CAPKPackage,
    var configVersion: String,
    var storeAndForwardConfig: StoreAndForwardConfig = StoreAndForwardConfig()
) {
    companion object {
        /**
         * Built once with version "0", no receipt template, and every part at its no-argument
         * default.
         */
        val DEFAULT_CONFIG = Config(
            sharedSecret = SharedSecret(),
            msrPaymentCodeList = MSRPaymentCodeList(),
            currencyList = CurrencyList(),
            generalConfig = GeneralConfig(),
            hostList = HostList(),
            htmlReceiptTemplateWrapper = null,
            emvPackage = EmvPackage(),
            cAPKPackage = CAPKPackage(),
            configVersion = "0",
            storeAndForwardConfig = StoreAndForwardConfig()
        )
    }

    fun isDefault(): Boolean {
        // Uses Kotlin string equality on ss alone, so version and the other parts never affect the
        // result.
        return (this.sharedSecret.ss == "DO_NOT_TRUST")
    }
}
