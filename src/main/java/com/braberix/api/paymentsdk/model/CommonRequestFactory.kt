/*
 * Fills the shared parts of gateway requests, with one method for each request level: base
 * terminal fields, the financial entry mode, card counters and PIN, amount and currency with level
 * 2 options, linked originals and money remittance. Request factories call these methods on one
 * request object in sequence. The methods read and write the global transaction data and
 * configuration held by InstancesManager, so that state must already belong to the current
 * transaction.
 */
package com.braberix.api.paymentsdk.model

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.Metadata
import com.braberix.api.shared.Startup
import com.braberix.api.shared.Util
import com.braberix.api.shared.gatewayFormat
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

object CommonRequestFactory {

    @JvmStatic
    fun prepareBaseRequest(request: BaseRequest, operation: BaseOperation?) {
        // The request gets the current time and a nonce from Util, together with configuration
        // versions and device identity.
        request.terminalDateTime = Util.getFormattedNowDateMillis()
        request.cardAcceptorId = InstancesManager.configManager.cardAcceptorId()
        request.nonce = Util.generateNonce()
        request.softwareVersion = InstancesManager.configManager.softwareVersion()
        request.firmwareVersion = InstancesManager.configManager.firmwareVersion()
        request.configVersion = InstancesManager.configManager.configVersion()
        request.serialNumber = AppInfoUtil.getSerialNumber()
        request.deviceType = AndroidDeviceIdentifier.getDevice().name
        request.terminalOsVersion = AppInfoUtil.getTerminalOsVersion()
        // The same timestamp is written back to the shared transaction data, so the stored
        // transaction matches the request. A null time is stored as an empty string.
        InstancesManager.transactionData.transactionTimeStamp = request.terminalDateTime ?: ""

        // This is skipped when the operation, its options or its metadata is null, as in config
        // requests. Otherwise the metadata is also kept on the shared transaction data.
        operation?.options?.metadata?.let { metadata ->
            addMetadataInCustomFields(request, metadata)
            InstancesManager.transactionData.metadata = metadata
        }
    }

    private fun addMetadataInCustomFields(
        request: BaseRequest,
        metadata: Metadata,
    ) {
        // Only non-empty slots become custom fields. For example, metadata1 = "A" with the rest
        // empty adds just the metadata1 key.
        if (metadata.metadata1.isNotEmpty()) request.setCustomField("metadata1", metadata.metadata1)
        if (metadata.metadata2.isNotEmpty()) request.setCustomField("metadata2", metadata.metadata2)
        if (metadata.metadata3.isNotEmpty()) request.setCustomField("metadata3", metadata.metadata3)
        if (metadata.metadata4.isNotEmpty()) request.setCustomField("metadata4", metadata.metadata4)
        if (metadata.metadata5.isNotEmpty()) request.setCustomField("metadata5", metadata.metadata5)
    }

    @JvmStatic
    fun prepareCardInvolvedRequest(request: CardInvolvedRequest, transactionData: TransactionData) {
        // A non-blank counter already on the shared transaction data is reused. Only a blank one
        // makes this take a new count from the config manager.
        request.transactionCounter = if (Util.isNotBlank(InstancesManager.transactionData.transactionCounter))
            InstancesManager.transactionData.transactionCounter
        else InstancesManager.configManager.incrementedTransactionCount()

        val pinData = InstancesManager.pinEmv.pinData
        // f52 is set only when PIN data exists; otherwise it is left untouched.
        if (Util.isNotBlank(pinData)) request.f52 = pinData

        request.accountType = transactionData.account_type.type
        request.paymentScenario = transactionData.payment_scenario.name
    }

    @JvmStatic
    fun prepareCardInvolvedWithAmountAndCurrencyRequest(
        request: CardInvolvedWithAmountAndCurrencyRequest,
        transactionData:
        TransactionData,
        operation: OperationWithAmountAndCurrency
    ) {
        // The amount is mandatory: a null amount throws IllegalArgumentException before any amount
        // field is written.
        val amount = transactionData.amount
            ?: throw IllegalArgumentException("The request amount can not be null")
        request.amount = amount.value()
        request.currency = amount.currency().alpha

        request.transactionReference = transactionData.transactionReference
        operation.options.let { baseOptions ->
            baseOptions.surchargeAmount?.let {
                request.surchargeAmount = it.gatewayFormat(amount.currency())
            }
            baseOptions.taxAmount?.let {
                request.taxAmount = it.gatewayFormat(amount.currency())
            }
            request.applyLevel2(baseOptions, amount.currency())
            request.transactionOrigin = Util.getTransactionOriginFromOptions(baseOptions)
            // Only options that implement CheckDuplicatesOptions supply a duplicate-check flag.
            if (baseOptions is CheckDuplicatesOptions) {
                request.duplicationCheck = Startup.from(baseOptions.checkDuplicates)
            }
        }

        // Swipe scenarios get no EMV data. Other scenarios take it from the card details, and it
        // is null when there are none.
        if (!Utils.isSwipe(transactionData.payment_scenario)) request.emvData = transactionData.cardDetails?.generateEmvData()
        request.merchantAuth = operation.merchantAuth
    }

    @JvmStatic
    fun prepareFinancialRequest(request: FinancialRequest, transactionData: TransactionData) {
        var posEntryMode: String?
        val posDataCode = InstancesManager.configManager.defaultPosDataCode()
        // The three codes come from the shared transaction data, not from the transactionData
        // parameter.
        posEntryMode =
            (InstancesManager.transactionData.cardDataInputMode.code
                    + InstancesManager.transactionData.authenticationMethod.code
                    + InstancesManager.transactionData.authenticationEntity)
        if (Util.isNotBlank(posDataCode)) {
            // The built codes replace characters 6 to 8 of the default POS data code. For example,
            // "ABCDEFGHIJKL" with "XYZ" gives "ABCDEFXYZJKL". The code needs at least 9 characters
            // or substring throws. When the code is blank, f22 is not set.
            posEntryMode = posDataCode?.substring(0, 6) + posEntryMode + posDataCode?.substring(9)
            request.f22 = posEntryMode
        }
        request.customerReference = transactionData.customerReference
    }

    @JvmStatic
    fun prepareLinkedFinancialRequest(request: LinkedFinancialRequest, transactionData: TransactionData) {
        // The original GUID is copied only for operations that carry a transaction ID, and only
        // when it is non-blank.
        val op = transactionData.currentOperation
        if (op is OperationWithAmountCurrencyAndTransactionId) {
            op.originalTransactionID?.let { originalGuid ->
                if (originalGuid.isNotBlank())
                    request.originalGuid = originalGuid
            }
        }
    }

    //region [MoneyRemittance]
    fun prepareMoneyRemittanceRequest(
        moneyRemittanceRequest: MoneyRemittanceRequest,
        options: MoneyRemittance
    ) {
        // Nothing is set without remittance options. A missing country code becomes an empty
        // string, while fullName may stay null.
        if (options.moneyRemittanceOptions != null) {
            val moneyRemittance = MoneyRemittanceFields().apply {
                fullName = options.moneyRemittanceOptions?.fullName
                countryCodeAlpha3 = options.moneyRemittanceOptions?.countryCode?.toString() ?: ""
            }
            moneyRemittanceRequest.moneyRemittance = moneyRemittance
        }
    }
    //endregion
}
