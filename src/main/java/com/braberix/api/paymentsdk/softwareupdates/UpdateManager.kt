/*
 * Fetches configuration and software updates from a gateway, stores downloaded APKs in a
 * pending-update folder, installs pending updates, saves configs and reports supported card
 * brands. The entry points update, gatewayForcesConfigRequest and gatewayForcesSoftwareUpdate
 * first mark the update as started on InstancesManager.transactionStatus and then do their network
 * work in a coroutine on updateScope. The software path runs downloadSoftwareUrlFromGateway, then
 * softwareRequestSuccess, then downloadFile, then writeFile. The softwareDownloadFailed flag
 * carries the download outcome from softwareRequestSuccess back to downloadSoftwareUrlFromGateway.
 * Results and failures go back through transactionStatus.
 */
package com.braberix.api.paymentsdk.softwareupdates

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.services.ConfigDownloader
import com.braberix.api.paymentsdk.model.ConfigRequestFactory
import com.braberix.api.paymentsdk.model.SoftwareUpdateRequestFactory
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.CardBrands
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.braberix.api.shared.config.domain.Config
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.networking.crapi.NetworkResponse
import com.braberix.api.shared.networking.crapi.model.response.ViscusSoftwareUpdateResponse
import com.braberix.api.shared.networking.fileapi.FileApiClient
import com.braberix.api.shared.networking.fileapi.FileApiInterface
import com.braberix.api.shared.repo.util.ConfigRepositoryImpl
import com.braberix.api.shared.tlv.ApplicationIdentifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream

object UpdateManager {

    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope, so later update
     * requests can still launch. Uncaught exceptions from launched coroutines go to
     * exceptionHandler, and Dispatchers.IO suits the blocking network and file work.
     */
    private var updateScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)

    /**
     * This is public and mutable, so any caller can replace the client that downloadFile uses.
     */
    var fileApi: FileApiInterface = FileApiClient.getClient().create(FileApiInterface::class.java)

    /**
     * This is set only in the download-failure branch of softwareRequestSuccess and read straight
     * after that call returns.
     */
    private var softwareDownloadFailed = false

    /**
     * Returns true only when the request succeeded and writeFile stored the body at the path
     * derived from the URL. Every error variant is logged and yields false.
     */
    suspend fun downloadFile(urlString: String): Boolean {
        return when (val response: NetworkResponse<ResponseBody, Throwable> = fileApi.downloadFile(urlString)) {
            is NetworkResponse.Success -> {
                Logger.info("Download Success")
                val downloadPath = SoftwareUpgradeUtils.getPendingUpdateFilePathForUrl(urlString)
                writeFile(downloadPath, response)
            }
            is NetworkResponse.ApiError -> {
                Logger.info(response.body)
                false
            }
            is NetworkResponse.NetworkError -> {
                Logger.info("Error downloading $urlString ${response.error}")
                false
            }
            is NetworkResponse.UnknownError -> {
                Logger.info("Error downloading $urlString")
                response.error?.let { Logger.info(it) }
                false
            }
        }
    }

    suspend fun downloadSoftwareUrlFromGateway(): Boolean {
        Logger.info("getRequestSoftwareFromGateway")
        val cardReaderApi = InstancesManager.getCardReaderApi()
        val softwareUpdateRequest = SoftwareUpdateRequestFactory.createSoftwareUpdateRequest(InstancesManager.transactionData)

        return when (val response = cardReaderApi.software(softwareUpdateRequest)) {
            is NetworkResponse.Success -> {
                // It is reset first because only a failed download sets it, so an earlier failure
                // would otherwise stick. A null body or a non-APK URL leaves it false, and this
                // method then returns true.
                softwareDownloadFailed = false
                softwareRequestSuccess(response.body)
                !softwareDownloadFailed
            }
            is NetworkResponse.ApiError -> {
                softwareRequestError(response.body.message)
                false
            }
            is NetworkResponse.NetworkError -> {
                softwareRequestError(response.error.message)
                false
            }
            is NetworkResponse.UnknownError -> {
                softwareRequestError(response.error?.message)
                false
            }
        }
    }

    /**
     * Runs the same forced config download that update starts, with no software step, and the
     * result is discarded.
     */
    fun gatewayForcesConfigRequest():Unit {
        InstancesManager.transactionStatus.updateStarted()
        updateScope.launch {
            ConfigDownloader(
                    InstancesManager.transactionStatus,
                    InstancesManager.getCardReaderApi())
                    .downloadConfigFromGateway(
                            ConfigRequestFactory.createConfigUpdateRequest(
                                    InstancesManager.transactionData), true)
        }
    }

    fun gatewayForcesSoftwareUpdate(url: String): Unit {
        InstancesManager.transactionStatus.updateStarted()
        /*
            Sequence: download new software from url and install it
         */
        updateScope.launch {
            // Installation is attempted only after a successful download, and a failure at either
            // stage reports the same UPDATE_FAILED_SOFTWARE status.
            val downloadIsSuccessful = downloadFile(url)
            if (downloadIsSuccessful) {
                val installPendingUpdates = installSoftwareCompletable()
                if (installPendingUpdates) {
                    InstancesManager.transactionStatus.updateFinished(I18nStrings.UPDATE_FINISHED_SOFTWARE)
                } else {
                    InstancesManager.transactionStatus.updateFailed(I18nStrings.UPDATE_FAILED_SOFTWARE)
                }
            } else {
                InstancesManager.transactionStatus.updateFailed(I18nStrings.UPDATE_FAILED_SOFTWARE)
            }
        }
    }

    /**
     * Contactless entries are added before chip entries and duplicates are kept. An AID that is
     * present in both lists adds its brand twice.
     */
    fun getSupportedCardBrands(): List<CardBrands> {
        val result: MutableList<CardBrands> = ArrayList()

        val emvCTLSDataList = InstancesManager.configManager.emvCTLSData()
        for (emvCTLSData in emvCTLSDataList) {
            result.add(ApplicationIdentifier.getCardBrandFromAid(emvCTLSData.aid))
        }

        val emvDataList = InstancesManager.configManager.emvChipData()
        for (emvData in emvDataList) {
            result.add(ApplicationIdentifier.getCardBrandFromAid(emvData.aid))
        }

        return result.toList()
    }

    /**
     * Having nothing pending counts as success, so the caller reports the update as finished.
     */
    fun installSoftwareCompletable(): Boolean {
        if (SoftwareInstaller.isThereAnUpdatePending()) {
            return SoftwareInstaller.installPendingUpdates()
        }
        return true
    }

    /**
     * A default config is rejected. Otherwise it is persisted before it is made active on
     * configManager.
     */
    fun saveConfig(config: Config): Boolean {
        return if (!config.isDefault()) {
            ConfigRepositoryImpl.save(config)
            InstancesManager.configManager.setConfig(config)
            true
        } else {
            Logger.info("Config not saved, default config received")
            false
        }
    }

    fun sendSupportedCardBrands() {
        val supportedCardBrands = getSupportedCardBrands()
        val event = EventHandler.getInstance()
        event.supportedCardBrands(supportedCardBrands)
    }

    fun softwareRequestError(errorData: String?) {
        val updateError = I18nStrings.UPDATE_FAILED_SOFTWARE
        // The error text is appended with no separator, and a null errorData appears as the text
        // "null" through string concatenation.
        Logger.info(I18n.translate(updateError) + errorData)
        InstancesManager.transactionStatus.updateSoftwareFailed(updateError)
    }

    suspend fun softwareRequestSuccess(viscusSoftwareUpdateResponse: ViscusSoftwareUpdateResponse?) {
        if (viscusSoftwareUpdateResponse == null) {
            Logger.info("Got null in Software Update request")
            return
        }
        val url = viscusSoftwareUpdateResponse.url
        // A null URL makes the safe call yield null, which is not true, so it falls to the
        // up-to-date branch. Only URLs ending exactly in ".apk" are downloaded, so "x.apk?v=2" is
        // treated as up to date.
        if (url?.endsWith(".apk") == true) {
            Logger.info("Software update URL " + viscusSoftwareUpdateResponse.url)
            val downloadIsSuccessful = downloadFile(url)
            if (downloadIsSuccessful) {
                Logger.info("Software was successfully downloaded")
                InstancesManager.transactionStatus.updateSoftwareFinished(I18nStrings.UPDATE_FINISHED_SOFTWARE)
            } else {
                Logger.info("Error downloading software")
                softwareDownloadFailed = true
                InstancesManager.transactionStatus.updateSoftwareFailed(I18nStrings.UPDATE_FAILED_SOFTWARE)
            }
        } else {
            val softwareUpToDate = I18nStrings.INFO_SOFTWARE_IS_AREADY_UP_TO_DATE
            Logger.info(I18n.translate(softwareUpToDate))
            // "Already up to date" is reported through updateSoftwareFailed, yet
            // downloadSoftwareUrlFromGateway still returns true for this case.
            InstancesManager.transactionStatus.updateSoftwareFailed(softwareUpToDate)
        }
    }

    fun update(): Unit {
        InstancesManager.transactionStatus.updateStarted()
        // The progress dialog is shown on the calling thread before the background work starts.
        Utils.showProgressDialog()
        updateScope.launch {
            // Config and software run one after the other in the same coroutine, so the software
            // request begins only after the config download returns.
            val configUpdateResult = ConfigDownloader(
                    InstancesManager.transactionStatus,
                    InstancesManager.getCardReaderApi())
                    .downloadConfigFromGateway(
                            ConfigRequestFactory.createConfigUpdateRequest(
                                    InstancesManager.transactionData), true)

            val softwareUpdateResult = downloadSoftwareUrlFromGateway()

            if (configUpdateResult && softwareUpdateResult) {
                InstancesManager.transactionStatus.updateFinished(I18nStrings.UPDATE_FINISHED_CONFIG_AND_SOFTWARE)
            } else {
                // On partial failure two status keys are reported, config first and then software.
                // For example, a failed config with a successful software download gives
                // [UPDATE_FAILED_CONFIG, UPDATE_FINISHED_SOFTWARE].
                val updateResult = ArrayList<I18nStrings>()
                updateResult.add(
                        if (configUpdateResult)
                            I18nStrings.UPDATE_FINISHED_CONFIG_AND_SOFTWARE
                        else
                            I18nStrings.UPDATE_FAILED_CONFIG)

                updateResult.add(
                        if (softwareUpdateResult)
                            I18nStrings.UPDATE_FINISHED_SOFTWARE
                        else
                            I18nStrings.UPDATE_FAILED_SOFTWARE)

                InstancesManager.transactionStatus.updateFailed(updateResult)
            }

        }
    }

    // Stores the downloaded body at the given path, creating the pending update folder if needed
    fun writeFile(path: String, response: NetworkResponse.Success<ResponseBody>): Boolean {
        val folder = File(SoftwareUpgradeUtils.pendingUpdateFilesPath)
        // The short-circuit calls mkdirs only when the folder is missing. If creating it fails,
        // nothing is written.
        if (!folder.exists() && !folder.mkdirs()) {
            Logger.error("Unable to create temporary folder for software download")
            return false
        }
        // Both streams are closed by use even when copying throws. An exception is not caught here
        // and propagates to downloadFile's caller. FileOutputStream overwrites any existing file
        // at the path.
        response.body.byteStream().use { input ->
            FileOutputStream(path).use { stream ->
                input.copyTo(stream)
                stream.flush()
            }
        }
        Logger.info("File saved")
        return true
    }
}
