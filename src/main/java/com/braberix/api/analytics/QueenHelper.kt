/*
 * Keeps the terminal's serial, shared secret and type, and builds authenticated transaction-feed
 * API clients from them. On construction it loads the first stored preferences row and, if one
 * exists, builds the APIs at once. It then listens to transaction status events: after
 * initialisation or a config update, it stores the device's current values and rebuilds the APIs.
 * QueenAnalyticsProvider reads statisticsApi, which stays null until one of these two paths has
 * run.
 */
package com.braberix.api.analytics

import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.Device
import com.braberix.api.shared.Events
import com.braberix.api.shared.StatusInfo
import com.braberix.api.shared.Util
import com.braberix.api.shared.cloud.CloudUtils
import com.braberix.api.txnfeed.api.CountApi
import com.braberix.api.txnfeed.api.StatisticsApi
import com.braberix.api.txnfeed.api.SumApi
import com.braberix.api.txnfeed.client.ApiClient
import com.braberix.api.txnfeed.client.Configuration
import com.braberix.api.txnfeed.client.auth.ApiKeyAuth

class QueenHelper(val db: QueenDatabase) : Events.CurrentTransactionStatus {

    var statisticsApi: StatisticsApi? = null
        private set
    var countApi: CountApi? = null
        private set
    var sumApi: SumApi? = null
        private set
    private val client: ApiClient = Configuration.getDefaultApiClient()
    private var currentPreference: QueenPreferencesEntity? = null

    /**
     * The base path must be set before initApis builds the API objects on this client.
     */
    init {
        client.setBasePath("https://txnfeed.example")
        currentPreference = getCurrentPreference()
        currentPreference?.let {
            val serial = it.serial
            val ssk = it.ssk
            val type = it.type
            initApis(serial, ssk, type)
        }
    }

    /**
     * Only the first row is used. Returns null when the table is empty or getPreferences gives
     * null.
     */
    private fun getCurrentPreference(): QueenPreferencesEntity? {
        val preferences = db.getPreferences()?.all()
        return if (!preferences.isNullOrEmpty()) preferences.first() else null
    }

    override fun currentTransactionStatus(info: StatusInfo, device: Device) {
        when (info.status) {
            // Only these two statuses refresh the stored credentials; every other status is
            // ignored.
            StatusInfo.Status.UpdateConfigFinished,
            StatusInfo.Status.InitialisationComplete -> {
                val serial = info.deviceStatus.serialNumber
                // A missing shared secret is stored and used as an empty string.
                val ssk = device.sharedSecret ?: ""
                // Android payment devices report their own device name. Other devices derive a
                // model name from the serial number.
                val type = if (AndroidDeviceIdentifier.getDevice().isAndroidPayment) {
                    AndroidDeviceIdentifier.getDevice().name
                } else {
                    Util.getDatecsModelFromSerialNumber(serial).name
                }
                val current = currentPreference
                if (current != null) {
                    current.serial = serial
                    current.ssk = ssk
                    current.type = type
                    db.getPreferences()?.update(current)
                } else {
                    val preferences = QueenPreferencesEntity()
                    preferences.serial = serial
                    preferences.ssk = ssk
                    preferences.type = type
                    db.getPreferences()?.insert(preferences)
                    // The row is read back so the cached entity carries its generated id. Later
                    // updates can then target this row instead of inserting again.
                    currentPreference = getCurrentPreference()
                }
                initApis(serial, ssk, type)
            }
            else -> {
                //NO-Action
            }
        }
    }

    /**
     * Generates the auth key from serial, a fresh timestamp, type and secret. It sets that key as
     * the timestamp and CrKeyCloud headers and as the CRKeyAuth API key on the shared client, then
     * builds new API objects on it. The key and timestamp stay fixed until the next call.
     */
    fun initApis(
        serial: String,
        ssk: String,
        type: String
    ) {
        // Throws a NullPointerException if no formatted date is returned.
        val ts = Util.getFormattedNowDate()!!
        val crKeyCloud = CloudUtils.generateCRKeyCloud(serial, ts, type, ssk)
        client.addDefaultHeader("timestamp", ts)
        client.addDefaultHeader("CrKeyCloud", crKeyCloud)
        (client.getAuthentication("CRKeyAuth") as ApiKeyAuth).apiKey = crKeyCloud
        statisticsApi = StatisticsApi(client)
        countApi = CountApi(client)
        sumApi = SumApi(client)
    }

}
