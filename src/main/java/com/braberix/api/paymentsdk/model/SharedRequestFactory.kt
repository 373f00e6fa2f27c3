/*
 * Fills outgoing gateway requests from the terminal's configuration, the shared transaction data
 * and the current operation's options. Each prepare method handles one layer of the request type
 * hierarchy, so a caller runs the layers that match its request type, base first. For example, the
 * tokenize factory runs the base, financial and card-involved steps in that order. Several steps
 * also write back into the shared transaction data: the timestamp, the metadata and, on fallback,
 * the payment scenario.
 */
package com.braberix.api.paymentsdk.model

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.enums.FallBackType
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.gatewayFormat
import com.braberix.api.shared.Metadata
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.Startup
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.crapi.model.BaseRequest
import com.braberix.api.shared.networking.crapi.model.CardInvolvedRequest
import com.braberix.api.shared.networking.crapi.model.CardInvolvedWithAmountAndCurrencyRequest
import com.braberix.api.shared.networking.crapi.model.FinancialRequest
import com.braberix.api.shared.networking.crapi.model.applyLevel2
import com.braberix.api.shared.networking.crapi.model.LinkedFinancialRequest
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceFields
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceRequest
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.operations.OperationWithAmountAndCurrency
import com.braberix.api.shared.operations.OperationWithAmountCurrencyAndTransactionId
import com.braberix.api.shared.options.CheckDuplicatesOptions
import com.braberix.api.shared.options.MoneyRemittance

import java.math.BigInteger

object SharedRequestFactory {

    /**
     * Stamps the time, nonce and terminal identity onto the request, then copies the stamped time
     * into the shared transaction data. A null terminalDateTime is stored there as an empty
     * string.
     */
    @JvmStatic
    fun prepareBaseRequest(request: BaseRequest, operation: BaseOperation?) {
        request.apply {
            terminalDateTime = Util.getFormattedNowDateMillis()
            cardAcceptorId = InstancesManager.configManager.cardAcceptorId()
            nonce = Util.generateNonce()
            softwareVersion = InstancesManager.configManager.softwareVersion()
            firmwareVersion = InstancesManager.configManager.firmwareVersion()
            configVersion = InstancesManager.configManager.configVersion()
            serialNumber = AppInfoUtil.getSerialNumber()
            deviceType = AndroidDeviceIdentifier.getDevice().name
            terminalOsVersion = AppInfoUtil.getTerminalOsVersion()
        }.also {
            InstancesManager.transactionData.transactionTimeStamp = it.terminalDateTime ?: ""
        }
        // Metadata applies only when the operation, its options and their metadata are all
        // non-null. Otherwise the shared transaction data keeps whatever metadata it already held.
        operation?.options?.metadata?.let { metadata ->
            addMetadataInCustomFields(request, metadata)
            InstancesManager.transactionData.metadata = metadata
        }
    }

    /**
     * Each non-empty slot N goes under the custom field metadataN. For example, metadata1 "A" with
     * metadata2 "" adds only metadata1.
     */
    private fun addMetadataInCustomFields(baseRequest: BaseRequest, metadata: Metadata) {
        // only add metadata fields into custom fields if they contain data
        if (metadata.metadata1.isNotEmpty()) {
            baseRequest.setCustomField("metadata1", metadata.metadata1)
        }
        if (metadata.metadata2.isNotEmpty()) {
            baseRequest.setCustomField("metadata2", metadata.metadata2)
        }
        if (metadata.metadata3.isNotEmpty()) {
            baseRequest.setCustomField("metadata3", metadata.metadata3)
        }
        if (metadata.metadata4.isNotEmpty()) {
            baseRequest.setCustomField("metadata4", metadata.metadata4)
        }
        if (metadata.metadata5.isNotEmpty()) {
            baseRequest.setCustomField("metadata5", metadata.metadata5)
        }
    }

    @JvmStatic
    fun prepareCardInvolvedRequest(request: CardInvolvedRequest, transactionData: TransactionData) {
        // Reuses a non-blank counter from the shared transaction data. Only when that counter is
        // blank does the config manager supply an incremented count, and this method does not
        // store that count back.
        with(InstancesManager.transactionData.transactionCounter) {
            request.transactionCounter = if (Util.isNotBlank(this)) {
                InstancesManager.transactionData.transactionCounter
            } else {
                InstancesManager.configManager.incrementedTransactionCount()
            }
        }
        val pinData = InstancesManager.pinEmv.pinData
        // The PIN block goes into F52 only when the PIN EMV holder has non-blank data.
        if (Util.isNotBlank(pinData)) {
            request.f52 = pinData
        }
        request.accountType = transactionData.account_type.type
        // Any fallback type other than NO_FALLBACK forces the chip-failed magstripe scenario and
        // records it on the transaction data. Later reads of payment_scenario therefore see the
        // fallback.
        request.paymentScenario = if (transactionData.fallbackType != FallBackType.NO_FALLBACK) {
            PaymentScenario.CHIPFAILMAGSTRIPE
                .also { transactionData.payment_scenario = it }
        } else {
            transactionData.payment_scenario
        }.name
    }

    @JvmStatic
    fun prepareCardInvolvedWithAmountAndCurrencyRequest(
        request: CardInvolvedWithAmountAndCurrencyRequest,
        transactionData: TransactionData,
        operation: OperationWithAmountAndCurrency
    ) {
        // Requires transactionData.amount to be non-null, or the !! throws.
        val currency = transactionData.amount!!.currency()
        val options = operation.options
        // Missing surcharge or tax counts as zero. For example, a base of 1000 with a surcharge of
        // 50 and no tax gives 1050, which is then formatted for the currency.
        val appliedAmount =
            transactionData.amount!!.amountValue() +
                listOfNotNull(options.surchargeAmount, options.taxAmount).fold(BigInteger.ZERO, BigInteger::add)
        request.apply {
            amount = appliedAmount.gatewayFormat(currency)
            this.currency = currency.alpha
            transactionReference = transactionData.transactionReference
            options.surchargeAmount?.let { surchargeAmount = it.gatewayFormat(currency) }
            options.taxAmount?.let { taxAmount = it.gatewayFormat(currency) }
            applyLevel2(options, transactionData.amount!!.currency())
            this.transactionOrigin = Util.getTransactionOriginFromOptions(options)
            // Duplicate checking is set only for option types implementing CheckDuplicatesOptions.
            if (options is CheckDuplicatesOptions) {
                this.duplicationCheck = Startup.from(options.checkDuplicates)
            }
            // Reads the scenario after any fallback rewrite, but only if
            // prepareCardInvolvedRequest has already run.
            if (!Utils.isSwipe(transactionData.payment_scenario)) {
                this.emvData = transactionData.cardDetails?.generateEmvData()
            }
            this.merchantAuth =  operation.merchantAuth
        }
    }

    @JvmStatic
    fun prepareFinancialRequest(request: FinancialRequest, transactionData: TransactionData) {
        val existingCountryCodes = InstancesManager.configManager.defaultPosDataCode()
        // The entry codes come from the shared transaction data, not from the transactionData
        // argument.
        val posDataCodeEntryBuilder = StringBuilder()
            .append(InstancesManager.transactionData.cardDataInputMode.code)
            .append(InstancesManager.transactionData.authenticationMethod.code)
            .append(InstancesManager.transactionData.authenticationEntity)

        // the entry codes replace characters 6 to 8 of the default POS data code
        if (Util.isNotBlank(existingCountryCodes)) {
            // Keeps characters 0 to 5 and from 9 onward around the entry codes. A default shorter
            // than nine characters makes substring throw, and a blank default leaves F22 unset.
            request.f22 =
                "${existingCountryCodes?.substring(0, 6)}$posDataCodeEntryBuilder${existingCountryCodes?.substring(9)}"
        }
        request.customerReference = transactionData.customerReference
    }

    @JvmStatic
    fun prepareLinkedFinancialRequest(
        request: LinkedFinancialRequest,
        transactionData: TransactionData
    ) {
        val operation = transactionData.currentOperation
        if (operation is OperationWithAmountCurrencyAndTransactionId) {
            // Only operations carrying a transaction ID are consulted, and a null or blank ID
            // leaves originalGuid untouched.
            operation.originalTransactionID?.takeIf { !it.isBlank() }?.let {
                request.originalGuid = it
            }
        }
    }

    fun prepareMoneyRemittanceRequest(
        moneyRemittanceRequest: MoneyRemittanceRequest,
        options: MoneyRemittance
    ) {
        // Without money remittance options, moneyRemittance is left as it was.
        options.moneyRemittanceOptions?.let { moneyRemittanceOptions ->
            moneyRemittanceRequest.moneyRemittance = MoneyRemittanceFields().apply {
                fullName = moneyRemittanceOptions.fullName
                // A null country code becomes an empty string.
                countryCodeAlpha3 = moneyRemittanceOptions.countryCode?.toString().orEmpty()
            }
        }
    }
}
