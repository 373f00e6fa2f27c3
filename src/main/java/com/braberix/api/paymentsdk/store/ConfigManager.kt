/*
 * Holds the active terminal configuration in memory and answers lookups against it: EMV chip and
 * contactless parameters by AID, currency blocks, gateway fields, shared secrets and version
 * strings. setConfig is the single entry point that replaces the cached Config. It then pushes
 * derived values outward: the gateway URL, the device identity, EMV contactless data, receipt
 * images and, when no merchant secret is set, the shared secret and the credentialless callback.
 * Every getter reads whichever Config was last set, or Config.DEFAULT_CONFIG before that. Several
 * getters assert with !! and throw when a block is missing.
 */
package com.braberix.api.paymentsdk.store

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.pax.util.LoadConfigData
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.AndroidDevice
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Manufacturer
import com.braberix.api.shared.Util
import com.braberix.api.shared.config.domain.CapkData
import com.braberix.api.shared.config.domain.Config
import com.braberix.api.shared.config.domain.CurrencyBlock
import com.braberix.api.shared.config.domain.DrlData
import com.braberix.api.shared.config.domain.EmvCTLSData
import com.braberix.api.shared.config.domain.EmvChipData
import com.braberix.api.shared.config.domain.EmvCommonData
import com.braberix.api.shared.config.domain.GeneralConfig
import com.braberix.api.shared.config.domain.HostBlock
import com.braberix.api.shared.config.domain.MSRPaymentCodeList
import com.braberix.api.shared.config.domain.StoreAndForwardConfig
import com.braberix.api.shared.networking.crapi.OnConfigDownloadSuccess
import com.braberix.api.shared.networking.images.ImageServerUtils
import com.braberix.api.shared.networking.sdkapi.SdkApiClient
import com.braberix.api.shared.repo.util.TransactionCounterHelper
import com.braberix.api.shared.tlv.AID

class ConfigManager(): OnConfigDownloadSuccess {

    /**
     * Starts as the default config; isUsingDefaultConfig reports whether setConfig has replaced it
     * with a config that is not marked default.
     */
    private var configCache : Config = Config.DEFAULT_CONFIG
    
    /**
     * When non-blank, the config's shared secret must equal this value for isSskAuthorized to
     * pass, and setConfig skips the credentialless path.
     */
    var merchantSharedSecret: String? = null
    private var applicationVersion: String? = null

    /**
     * Invoked from setConfig only when merchantSharedSecret is null or blank, with the config's
     * shared secret and cloud API key.
     */
    var onCredentiallessConfigLoaded : ((sharedSecret: String, cloudApiKey: String) -> Unit)? = null

    override fun onConfigDownloadSuccess(response: String) {}

    override fun getResponseTimeout(): String{
        // Both the host block and its timeout must be present, or !! throws.
        return configCache.hostList.hostBlock!!.responseTimeout!!
    }

    fun getEmvChipDataByAID(aid: AID): EmvChipData? {
        val cardInsertedAid = aid.content
        // Matching is by substring in list order, so the first configured AID contained in the
        // card AID wins. A shorter AID that is a prefix of a longer one is matched first. An entry
        // with a null aid becomes "", which every card AID contains.
        emvChipData().forEach { emvChipData ->
            if (cardInsertedAid.contains(emvChipData.aid ?: "")) {
                return emvChipData
            }
        }
        return null
    }

    fun emvChipDataByAID(aid: String): EmvChipData? {
        emvChipData().forEach { emvChipData ->
            if (Util.isNotBlank(aid) && aid.contains(emvChipData.aid!!)) {
                return emvChipData
            }
        }
        return null
    }

    fun getEmvCTLSDataByAID(aid: AID): EmvCTLSData {
        val cardAID = aid.content

        emvCTLSData().forEach { emvCTLData ->
            val emvAID = emvCTLData.aid ?: ""
            // A null configured AID becomes "", so that entry matches any card. With no match the
            // result is an empty EmvCTLSData, never null.
            if (cardAID.contains(emvAID)) {
                return emvCTLData
            }
        }
        return EmvCTLSData()
    }

    fun emvCTLSDataByAID(aid: String): EmvCTLSData {
        config().emvPackage.emvCTLSData.forEach {
            // Unlike getEmvCTLSDataByAID, a null entry aid throws here instead of matching
            // everything.
            if (Util.isNotBlank(aid) && aid.contains(it.aid!!)) {
                return it
            }
        }
        return EmvCTLSData()
    }

    fun sharedSecret(): String {
        return configCache.sharedSecret.ss
    }

    fun configVersion(): String{
        return configCache.configVersion
    }

    fun gatewayConfig(): HostBlock? {
        return configCache.hostList.hostBlock
    }

    fun cardAcceptorId(): String? {
        return gatewayConfig()!!.cardAcceptorId
    }

    fun terminalID(): String {
        return configCache.emvPackage.emvCommonData.terminalId?.value() ?: ""
    }

    fun storeAndForwardConfig(): StoreAndForwardConfig{
        return configCache.storeAndForwardConfig
    }

    fun generalConfig(): GeneralConfig{
        return configCache.generalConfig
    }

    fun currencyBlocks(): List<CurrencyBlock>?{
        return configCache.currencyList.currencyBlock
    }

    fun currencyBlockByUsedCurrencyCode(currencyCode: Int): CurrencyBlock {
        // Codes of zero or below return an empty block without touching the list.
        if(currencyCode <= 0) return CurrencyBlock()
        currencyBlocks()!!.forEach { currencyBlock ->
            currencyBlock.code?.toIntOrNull()?.let { code ->
                if (code == currencyCode){
                    return currencyBlock
                }
            }
        }
        return CurrencyBlock()
    }

    fun msrPaymentCodeList(): MSRPaymentCodeList {
        return configCache.msrPaymentCodeList
    }

    fun cvmLimitFromCurrencyBlock(currencyCode: Int): String? {
        return currencyBlockByUsedCurrencyCode(currencyCode).cvmLimit
    }

    fun isContactlessToContactFallbackAfterRetrySupported(): Boolean{
        return Util.stringFlagToBoolean(dataFlagValue = config().emvPackage.emvCommonData.contactlessToContactFallbackAfterRetry)
    }

    fun firmwareVersion(): String{
        // Examples: a release of "11" fails the pattern and becomes "11.0", which then matches.
        // "8.1.0" is left unchanged. A release with no digits gets ".0" three times.
        var fwVersion = Build.VERSION.RELEASE
        // Pad the release with ".0" (at most three times) until it looks like a dotted version
        repeat(3) {
            if (!fwVersion.matches("(?!\\.)(\\d+(\\.\\d+)+)".toRegex())) {
                fwVersion += ".0"
            }
        }
        return fwVersion
    }

    fun softwareVersion(): String{
        val swVersionNumber = applicationVersion ?: ""
        // The manufacturer chooses the prefix, so application version "1.2" reads "20.1.2" on PAX,
        // "30.1.2" on TELPO and "1.2" elsewhere.
        return when (AndroidDeviceIdentifier.getDevice().manufacturer()) {
            Manufacturer.PAX -> "20.$swVersionNumber"
            Manufacturer.TELPO -> "30.$swVersionNumber"
            else -> swVersionNumber
        }
    }

    fun setApplicationVersion(applicationVersion: String?) {
        this.applicationVersion = applicationVersion
    }

    fun inicializeAppVersionNumber(context: Context){
        setApplicationVersion(try {
            // A missing package is logged and stored as "". A null versionName is not caught and
            // throws through !!.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error(e)
            ""
        })
    }

    fun capkData(): List<CapkData>{
        return configCache.cAPKPackage.capkDatas
    }

    fun maxTriesForContactless(): Int {
        return if (Util.isNotBlank(config().emvPackage.emvCommonData.maxTriesForContactless)) {
            // The configured count is reduced by one, so "3" gives 2. A blank or null value also
            // gives 2.
            config().emvPackage.emvCommonData.maxTriesForContactless!!.toInt() - 1
        } else {
            2
        }
    }

    fun drlData(): List<DrlData>{
        return configCache.emvPackage.getDrlData()
    }

    fun emvChipData(): List<EmvChipData>{
        return configCache.emvPackage.emvChipData
    }

    fun emvCommonData(): EmvCommonData {
        return configCache.emvPackage.emvCommonData
    }

    fun emvCTLSData(): List<EmvCTLSData> {
        return configCache.emvPackage.emvCTLSData
    }

    fun incrementedTransactionCount(): String{
        // Each call advances the shared counter, so call it once per transaction, not just to read
        // the value.
        return TransactionCounterHelper.increment()
    }

    fun config(): Config {
        return configCache
    }

    fun defaultPosDataCode(): String? {
        return gatewayConfig()!!.defaultPosDataCode
    }

    fun isSskAuthorized(): Boolean {
        // Without a merchant secret the check passes. With one, it passes only if it equals the
        // config's non-blank secret.
        return if (!merchantSharedSecret.isNullOrBlank()) ssKMatchWithMerchantSSK() else true
    }

    fun isCurrencyAllowed(currency: Currency): Boolean {
        return try {
            // Any exception, including a null block list, is logged and treated as not allowed.
            currencyBlocks()!!.any { it.toCurrency() == currency }
        } catch (e: Exception) {
            Logger.error("isCurrencyAllowed : ${e.message}")
            false
        }
    }

    fun isUsingDefaultConfig(): Boolean {
        return configCache.isDefault()
    }

    fun cacheImagesFromReceipt(receipt: String?) {
        // Image download runs asynchronously, so setConfig returns before the images are cached.
        val links: List<String> = Utils.getLinksFromString(receipt)!!
        ImageServerUtils.downloadImagesToCacheAsync(links)
    }

    fun htmlReceiptTemplate(): String? {
        return configCache.htmlReceiptTemplateWrapper
    }

    fun ssKMatchWithMerchantSSK(): Boolean {
        return if (
                Util.isNotBlank(configCache.sharedSecret.ss) &&
                    Util.isNotBlank(merchantSharedSecret)
                ) {
            configCache.sharedSecret.ss == merchantSharedSecret
        } else {
            false
        }
    }

    fun setConfig(config: Config) {
        configCache = config
        InstancesManager.setCrApiUrl(gatewayConfig()!!.gatewayMainUrl)
        cacheImagesFromReceipt(config.htmlReceiptTemplateWrapper)
        LoadConfigData.parseEMVClcaDataFromConfig()
        val sharedSecret = sharedSecret()
        InstancesManager.androidDevice =
            AndroidDevice(
                AndroidDeviceIdentifier.getDevice(),
                AppInfoUtil.getSerialNumber(),
                Build.MODEL ?: "",
                sharedSecret
            )

        // The shared secret is pushed to the SDK API client and the callback fires only when the
        // integrator supplied no merchant secret.
        if (merchantSharedSecret.isNullOrBlank()) {
            SdkApiClient.setSharedSecret(sharedSecret)
            onCredentiallessConfigLoaded?.invoke(sharedSecret, config.sharedSecret.cloudApiKey ?: "")
        }
    }
}
