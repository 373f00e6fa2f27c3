/*
 * Builds receipt uploaders from one device identity: the constructor gathers model, serial number,
 * shared secret, manufacturer and a Retrofit receipt API client, and createReceiptUploaderInstance
 * picks an uploader implementation for each receipt by whether a GUID is given. Every uploader
 * made by one factory shares the same identity values and API client.
 */
package com.braberix.api.paymentsdk.events

import android.os.Build
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.shared.networking.domain.receipt.ReceiptUploader
import com.braberix.api.shared.networking.infrastructure.ReceiptRetrofitApi
import com.braberix.api.shared.networking.infrastructure.ReceiptWithGuidUploaderImpl
import com.braberix.api.shared.networking.infrastructure.ReceiptWithoutGuidUploaderImpl
import com.braberix.api.shared.networking.microservices.MicroServicesClientFactory

/**
 * The receiptApi default is built from serialNumber, manufacturer, model, terminalDateTime and
 * ssk, so passing any of those also changes the client. The default can use them only because they
 * are declared before it.
 */
class ReceiptUploaderFactory(
    private val terminalDateTime: String,
    private val model: String = Build.MODEL,
    private val  serialNumber: String = AppInfoUtil.getSerialNumber(),
    private val ssk: String = InstancesManager.configManager.sharedSecret(),
    private val manufacturer: String = AppInfoUtil.detectDevice().name,
    private val receiptApi: ReceiptRetrofitApi = MicroServicesClientFactory.generateInstance(
        serialNumber, manufacturer, model, terminalDateTime, ssk, "https://receipts.example"
    ).create(ReceiptRetrofitApi::class.java)
) {

    /**
     * A GUID that is empty or only whitespace, such as "  ", selects the uploader without a GUID.
     */
    fun createReceiptUploaderInstance(guid: String): ReceiptUploader =
        if (guid.isNotBlank()) {
            ReceiptWithGuidUploaderImpl(manufacturer, model, serialNumber, guid, receiptApi)
        } else {
            ReceiptWithoutGuidUploaderImpl(manufacturer, model, serialNumber, receiptApi)
        }

    companion object {
        private const val MANUFACTURER = "PAX"
    }
}
