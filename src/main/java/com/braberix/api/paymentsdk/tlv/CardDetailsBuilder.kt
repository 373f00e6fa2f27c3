/*
 * Builds the list of EMV TLV tags that make up a CardDetails after a card read. Each brand entry
 * point picks a TlvTagGetter from TlvTagGetterFactory and passes it to generateEmvData.
 * generateEmvData walks the getter's tag list and calls generateEmvTag for each tag, dropping any
 * nulls. Per-tag builders read card values from the getter or terminal values from the config
 * manager, and some of them change shared InstancesManager state: language preference, transaction
 * counter, and signature and mobile passcode checks. PAN and track 2 bytes are wrapped together
 * with a DUKPT crypto message, and obliviate is called on the source bytes afterwards.
 */
package com.braberix.api.paymentsdk.tlv

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.enums.EmvEntryMode
import com.braberix.api.paymentsdk.tlv.emvtag.TlvTagGetter
import com.braberix.api.paymentsdk.tlv.emvtag.TlvTagGetterFactory
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.paymentsdk.utils.TAGConstants
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.CryptoMessage
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.Logger
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.tlv.AID
import com.braberix.api.shared.tlv.Pan
import com.braberix.api.shared.tlv.TlvTag
import com.braberix.api.shared.tlv.TlvTagValue
import com.braberix.api.shared.tlv.Track2Data
import com.braberix.api.shared.tlv.obliviate
import com.braberix.api.shared.tlv.toHexByteArray
import com.braberix.api.shared.tlv.toHexString
import com.braberix.utils.crypto.dukpt.dukptmessage.DukptMessage
import com.pax.jemv.clcommon.ByteArray as PaxByteArray
import com.pax.jemv.emv.api.EMVApi

import java.nio.charset.StandardCharsets

/**
 * Holds no state of its own, so every value comes either from the getter passed in or from
 * InstancesManager singletons.
 */
class CardDetailsBuilder : TAGConstants(){

    /**
     * Reads the terminal ID from the config's common EMV data and encodes it with
     * TlvUtil.parseToBytes, whereas terminal type is parsed with parseHex.
     */
    fun generateTerminalIdTag(): TlvTagValue {
        return TlvTagValue(EmvTag.TAG_TERMINAL_ID,
                TlvUtil.parseToBytes(InstancesManager.configManager.emvCommonData().terminalId?.value()))
    }

    
    fun generateMerchantIdTag(): TlvTagValue {
        return TlvTagValue(EmvTag.TAG_MERCHANT_ID, TlvUtil.parseToBytes(InstancesManager.configManager.emvCommonData().merchantId))
    }

    
    fun generateTerminalTypeTag(): TlvTagValue {
        return TlvTagValue(EmvTag.TAG_TERMINAL_TYPE, TlvUtil.parseHex(InstancesManager.configManager.emvCommonData().terminalType))
    }

    
    /**
     * Always returns a tag even though the return type is nullable; the serial number string is
     * converted with toHexByteArray.
     */
    fun generateSerialNumberTag(serialNumber: String): TlvTagValue? {
        val serialNumberString = serialNumber.toHexByteArray()
        return TlvTagValue(EmvTag.TAG_SERIAL_NUMBER, serialNumberString)
    }

    
    /**
     * A fixed value that is the same for every transaction and card.
     */
    fun generateTransactionCategoryCodeTag(): TlvTagValue {
        return TlvTagValue(EmvTag.TRANSACTION_CATEGORY_CODE, "52".toHexByteArray())
    }

    
    fun generateKernelTag(kernelVersion: String): TlvTagValue {
        return TlvTagValue(EmvTag.TAG_KERNEL_VERSION,
                TlvUtil.parseToBytes(kernelVersion))
    }

    
    /**
     * Wraps the card AID bytes in the AID type and returns null when the getter has no AID.
     */
    fun generateAidCardTag(value: ByteArray?): TlvTagValue? {
        return if (value != null) {
            AID(value)
        } else {
            null
        }
    }

    
    /**
     * Generic builder used by most tags; a null value means the tag is left out of the
     * CardDetails, because generateEmvData skips nulls.
     */
    fun generateCommonTagValue(tag: EmvTag, value: ByteArray?): TlvTagValue? {
        return if (value != null) {
            TlvTagValue(tag, value)
        } else {
            null
        }
    }

    
    
    /**
     * The card value only decides whether a tag is emitted: when it is present and the config has
     * an additionalCapability, the emitted bytes are the configured ones, not the card's.
     */
    fun generateTerminalCapabilitiesTag(value: ByteArray?): TlvTagValue? {
        return if (value != null && InstancesManager.configManager.emvCommonData().additionalCapability != null) {
            TlvTagValue(EmvTag.TAG_ADDITIONAL_TERMINAL_CAPABILITIES, InstancesManager.configManager.emvCommonData().additionalCapability?.toHexByteArray()
                    ?: ByteArray(0))
        } else {
            null
        }
    }

    
    /**
     * Maps one requested tag to its value; any tag without its own branch falls through to the
     * getter's raw value via generateCommonTagValue.
     */
    internal fun generateEmvTag(tag: EmvTag, tlvTagGetter: TlvTagGetter): TlvTagValue? {
        return when (tag) {
            EmvTag.TAG_TERMINAL_ID ->
                generateTerminalIdTag()
            EmvTag.TAG_MERCHANT_ID ->
                generateMerchantIdTag()
            EmvTag.TAG_AID_CARD ->
                generateAidCardTag(tlvTagGetter.getTlvTag(EmvTag.TAG_AID_CARD))
            // The terminal AID is filled from the card AID value returned by the getter.
            EmvTag.TAG_TERMINAL_AID ->
                generateCommonTagValue(EmvTag.TAG_TERMINAL_AID,
                        tlvTagGetter.getTlvTag(EmvTag.TAG_AID_CARD))
            EmvTag.TAG_CVM_RESULTS ->
                generateCvmTag(tlvTagGetter.getTlvTag(EmvTag.TAG_CVM_RESULTS))
            EmvTag.TAG_LANGUAGE_PREF ->
                generateLanguagePrefTag(tlvTagGetter.getTlvTag(EmvTag.TAG_LANGUAGE_PREF))
            EmvTag.TAG_TRANS_SEQ_COUNTER ->
                generateTransSeqCounter(tlvTagGetter.getTlvTag(EmvTag.TAG_TRANS_SEQ_COUNTER))
            EmvTag.TAG_ADDITIONAL_TERMINAL_CAPABILITIES ->
                generateTerminalCapabilitiesTag(tlvTagGetter.getTlvTag(EmvTag.TAG_ADDITIONAL_TERMINAL_CAPABILITIES))
            EmvTag.TAG_KERNEL_VERSION ->
                generateKernelTag(tlvTagGetter.getKernelVersion())
            // Serial number comes from AppInfoUtil rather than from the getter.
            EmvTag.TAG_SERIAL_NUMBER ->
                generateSerialNumberTag(AppInfoUtil.getSerialNumber())
            EmvTag.TRANSACTION_CATEGORY_CODE ->
                generateTransactionCategoryCodeTag()
            EmvTag.TAG_TERMINAL_TYPE ->
                generateTerminalTypeTag()
            EmvTag.TAG_PAN ->
                generatePanTag(tlvTagGetter)
            // Entry mode comes from getEntryMode on the getter, not from getTlvTag.
            EmvTag.TAG_EMV_ENTRY_MODE ->
                generateCommonTagValue(tag, tlvTagGetter.getEntryMode())
            EmvTag.TAG_TERMINAL_CAPABILITIES ->
                generateCapabilitiesTag(tlvTagGetter)
            EmvTag.TAG_OTHERS_AMOUNT ->
                generateOtherAmount()
            EmvTag.TAG_IFD_SERIAL_NUMBER ->
                generateIfdSerialNumberTagValue(tlvTagGetter)
            EmvTag.TAG_TRACK_TWO_DATA ->
                generateTrack2Data(tlvTagGetter.getTlvTag(EmvTag.TAG_TRACK_TWO_DATA))
            EmvTag.TAG_THIRD_PARTY_DATA ->
                generateThirdPartyTag(tlvTagGetter.getTlvTag(EmvTag.TAG_THIRD_PARTY_DATA))
            EmvTag.TAG_TERMINAL_VERIFICATION_RESULTS -> generateTvr(tlvTagGetter.getTlvTag(EmvTag.TAG_TERMINAL_VERIFICATION_RESULTS))
            EmvTag.TAG_APPLICATION_VERSION_NUMBER -> generateVersionTag(tlvTagGetter)
            else ->
                generateCommonTagValue(tag, tlvTagGetter.getTlvTag(tag))
        }
    }

    
    /**
     * Logs the byte count and the hex of the value at info level before wrapping it in
     * ThirdPartyTag.
     */
    fun generateThirdPartyTag(value: ByteArray?): TlvTagValue? {
        Logger.info("generateThirdPartyTag")
        return if (value != null) {
            Logger.info("size = " + value.size)
            Logger.info(value.toHexString())
            ThirdPartyTag(value)
        } else {
            null
        }
    }

    
    /**
     * Prefers the IFD serial number reported by the getter and falls back to the app serial
     * number; the !! throws NullPointerException if both are null.
     */
    fun generateIfdSerialNumberTagValue(tlvTagGetter: TlvTagGetter): TlvTagValue? {
        return TlvTagValue(EmvTag.TAG_IFD_SERIAL_NUMBER, (tlvTagGetter.getTlvTag(EmvTag.TAG_IFD_SERIAL_NUMBER) ?: TlvUtil.parseToBytes(AppInfoUtil.getSerialNumber()))!!)
    }

    
    /**
     * Builds a new DukptMessage on every call from the application context, crypto provider and
     * device identifier; the !! throws if ApplicationProvider returns no context.
     */
    internal fun generateCryptoMessage(): CryptoMessage {
        return DukptMessage(
                ApplicationProvider.getApplicationContext()!!,
                InstancesManager.cryptoProvider,
                AndroidDeviceIdentifier.getDevice()
        )
    }

    
    
    /**
     * Track2Data is built first, and obliviate runs on the raw bytes only afterwards inside also,
     * so the constructor still receives the original data.
     */
    fun generateTrack2Data(value: ByteArray?): TlvTagValue? {
        return if (value != null) {
            Track2Data(value, generateCryptoMessage())
                    .also { value.obliviate() }
        } else {
            Logger.info("Track2data is null")
            null
        }
    }

    
    /**
     * Uses the PAN tag when present; run executes only when that lookup is null and then takes the
     * PAN from track 2 via Track2Data.getPan. Returns null only when neither tag is available, and
     * each source array is passed to obliviate after it is wrapped.
     */
    fun generatePanTag(tlvTagGetter: TlvTagGetter): Pan? {
        tlvTagGetter.getTlvTag(EmvTag.TAG_PAN)?.let { panBytes ->
            return Pan(panBytes, generateCryptoMessage())
                    .also { panBytes.obliviate() }
        } ?: run {
            tlvTagGetter.getTlvTag(EmvTag.TAG_TRACK_TWO_DATA)?.let { track2Bytes ->
                return Track2Data(track2Bytes, generateCryptoMessage())
                        .also { track2Bytes.obliviate() }
                        .getPan()
            }
        }
        return null
    }

    
    
    /**
     * Always reports the contactless EMV entry mode, whatever the card path.
     */
    fun generateEmvEntryModeTag(): TlvTagValue? {
        return TlvTagValue(EmvTag.TAG_EMV_ENTRY_MODE, EmvEntryMode.CONTACTLESS_EMV.code.toHexByteArray())
    }

    
    /**
     * A non-empty card value is used as is. If the card has no value and the configured capability
     * is also unusable, the result is null. If the card value is empty and no configured value
     * replaces it, the tag is built with an empty value.
     */
    fun generateCapabilitiesTag(tlvTagGetter: TlvTagGetter): TlvTagValue? {
        val tag = EmvTag.TAG_TERMINAL_CAPABILITIES
        var value = tlvTagGetter.getTlvTag(tag)
        if (value == null || value.isEmpty()) {
            // Falls back to the configured capability; an unparsable value keeps the card's tag
            val configured = TlvUtil.parseHex(InstancesManager.configManager.emvCommonData().capability)
            if (configured != null) {
                value = configured
            }
        }
        return if (value != null) {
            TlvTagValue(tag, value)
        } else {
            null
        }
    }

    
    /**
     * Other amount is always six zero bytes.
     */
    fun generateOtherAmount(): TlvTagValue? {
        return TlvTagValue(EmvTag.TAG_OTHERS_AMOUNT, ByteArray(6))
    }

    
    /**
     * The brand entry points differ only in the CardBrand handed to the factory; that getter
     * decides which tags are requested and where their values are read.
     */
    fun generateEMVDataFlash(): CardDetails {
        return generateEmvData(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.Flash))
    }

    
    fun generateEMVDataVTS(): CardDetails {
        return generateEmvData(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.PayWave))
    }

    
    fun generatePaxChipEMVData(): CardDetails {
        return generateEmvData(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.PaxChip))
    }

    
    fun generateEMVDataPBOCCtlss(): CardDetails {
        return generateEmvData(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.PBOCCtlss))
    }

    
    fun generateEMVDataPBOCMag(): CardDetails {
        return generateEmvData(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.PBOCMag))
    }

    
    fun generateEMVDataJCBCtlss(): CardDetails {
        return generateEmvData(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.JCBCtlss))
    }

    fun generateEMVDataJCBMag(): CardDetails {
        return generateEmvData(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.JCBMag))
    }

    /**
     * The CTQ is read from the same getter after generateEmvData has run; it is hex-encoded and
     * passed to Utils.checkAndEnableMobilePassCode.
     */
    fun generateEMVDataMcCtlss(): CardDetails {
        val tlvTagGetter = TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.MCCtlss)
        val value = generateEmvData(tlvTagGetter)
        Utils.checkAndEnableMobilePassCode(HexUtil.encodeHex(tlvTagGetter.getTlvTag(EmvTag.TAG_CTQ)))
        return value
    }

    fun generateEMVDataMcMag(): CardDetails {
        return generateEmvData(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.MCMag))
    }

    fun generateEMVDataDPAS(): CardDetails {
        return generateEmvData(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.DPAS))
    }

    fun generateEMVDataPURE(): CardDetails {
        return generateEmvData(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.Pure))
    }

    fun generateEmvDataAECtlss(): CardDetails {
        return generateEmvData(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.AECtlss))
    }

    fun generateEmvDataAEMag(): CardDetails {
        return generateEmvData(TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.AEMag))
    }

    
    /**
     * Output order follows the getter's tag list. A tag whose builder returns null is left out, so
     * an absent card value produces no entry unless its builder substitutes a default.
     */
    fun generateEmvData(tlvTagGetter: TlvTagGetter): CardDetails {
        val emvList = mutableListOf<TlvTag>()
        val mutableList = tlvTagGetter.getEmvDataTagsList()
        for (tag in mutableList) {
            val tlvTags = generateEmvTag(tag, tlvTagGetter)
            if (tlvTags != null) {
                emvList.add(tlvTags)
            }
        }

        return CardDetails(emvList)
    }

    
    /**
     * Builds a CardDetails that holds only the wrapped track 2; obliviate is called on the
     * caller's array after the Track2Data has been built from it.
     */
    fun generateImplEmvEmvData(track2: ByteArray): CardDetails {
        val emvList = mutableListOf<TlvTag>()
        emvList.add(Track2Data(track2, generateCryptoMessage()))
        track2.obliviate()
        return CardDetails(emvList)
    }

    /**
     * Hex-encodes the CVM results for checkForSignature and passes only the first two hex
     * characters, which is the first byte, to checkForMobilePassCode. For example, 3 bytes give 6
     * hex characters, of which the first 2 are passed. An empty array makes substring throw
     * StringIndexOutOfBoundsException.
     */
    fun generateCvmTag(value: ByteArray?): TlvTagValue? {
        if (value == null) return null
        val signature = HexUtil.encodeHex(value)
        Utils.checkForSignature(signature)
        Logger.sensitive("CVM Results : ${HexUtil.encodeHex(value)}")
        val mobilePassCode = HexUtil.encodeHex(value).substring(0, 2)
        Utils.checkForMobilePassCode(mobilePassCode)
        return TlvTagValue(EmvTag.TAG_CVM_RESULTS, value)
    }

    fun generateLanguagePrefTag(value: ByteArray?): TlvTagValue? {
        if (value == null) return null
        // Side effect: stores the value, decoded as US-ASCII, as the shared card language
        // preference before building the tag.
        InstancesManager.cardLanguagePref.setLanguagePref(String(value, StandardCharsets.US_ASCII))

        return generateCommonTagValue(EmvTag.TAG_LANGUAGE_PREF, value)
    }

    /**
     * Each call advances the configured transaction count, records the new count on the current
     * transaction data and returns it parsed with parseHex.
     */
    internal fun saveTransactionSequenceCounter(): ByteArray {
        val transSeqCounter = InstancesManager.configManager.incrementedTransactionCount()
        InstancesManager.transactionData.transactionCounter = transSeqCounter
        return TlvUtil.parseHex(transSeqCounter)
    }

    
    /**
     * The terminal generates and increments its own counter only when the card supplies none.
     */
    fun generateTransSeqCounter(value: ByteArray?): TlvTagValue? {
        return if (value != null) {
            generateCommonTagValue(EmvTag.TAG_TRANS_SEQ_COUNTER, value)
        } else {
            TlvTagValue(EmvTag.TAG_TRANS_SEQ_COUNTER, saveTransactionSequenceCounter())
        }
    }

    /**
     * Wraps a present TVR in the Tvr type and returns null otherwise.
     */
    fun generateTvr(value: ByteArray?): TlvTagValue? {
        return if (value != null) {
            Tvr(value)
        } else {
            null
        }
    }

    /**
     * Looks up the configured application version by the hex string of the card AID: contactless
     * config for the contactless scenario, chip config otherwise. With no AID the result is null;
     * with an AID but no configured version, the tag carries an empty value.
     */
    fun generateVersionTag(tlvTagGetter: TlvTagGetter): TlvTagValue? {
        val aidCard = tlvTagGetter.getTlvTag(EmvTag.TAG_AID_CARD)
        val scenario = Utils.formatPaymentScenario(InstancesManager.transactionData.payment_scenario)
        val paymentScenario = aidCard?.let {
            if (scenario == PaymentScenario.CONTACTLESS) {
                InstancesManager.configManager.emvCTLSDataByAID(aidCard.toHexString()).version?.toHexByteArray()
            } else {
                InstancesManager.configManager.emvChipDataByAID(aidCard.toHexString())?.version?.toHexByteArray()
            }
        }
        return aidCard?.let {
            TlvTagValue(EmvTag.TAG_APPLICATION_VERSION_NUMBER, paymentScenario
                    ?: kotlin.ByteArray(0))
        }
    }

    /**
     * Reads a tag straight from the PAX EMV kernel. The tag is narrowed to Short, the kernel
     * buffer is trimmed to its reported length, and any non-zero return code gives null.
     */
    fun getEmvDataFieldForPAX(tag: Int): ByteArray? {
        val value = PaxByteArray()
        val ret = EMVApi.EMVGetTLVData(tag.toShort(), value)
        val data = if (ret == 0) {
            val bytes = value.data.copyOfRange(0, value.length)
            Logger.sensitive("GetEmvDataField : " + Integer.toHexString(tag) + ":" + HexUtil.encodeHex(bytes))
            bytes
        } else {
            null
        }

        return data
    }

    /**
     * This overload goes through the PaxChip getter instead of calling EMVApi directly.
     */
    fun getEmvDataFieldForPAX(tag: EmvTag): ByteArray? {
        return TlvTagGetterFactory.generateInstance(TlvTagGetterFactory.CardBrand.PaxChip).getTlvTag(tag)
    }

}
