/*
 * Runs SDK start-up for an InitializeSDK event on the injected coroutine scope and reports the
 * outcome only through the payload's successfulInitialization or failedInitialization callbacks.
 * The steps run in a fixed order: storage permissions, log level, the update listener and
 * installer cleanup; then the UI and receipt preferences and the merchant secret; then the app
 * version and kernel info; then the config load. After the config load, the checks stop at the
 * first failure. Only STORE_AND_FORWARD mode also needs the bin list to be up to date before
 * success is reported.
 */
package com.braberix.api.paymentsdk.eventhandling.transactioninitialization.application

import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.binlist.application.BinListLoaderUseCase
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.TransactionInitializationEvent
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.services.ConfigLoader
import com.braberix.api.paymentsdk.softwareupdates.SoftwareInstaller
import com.braberix.api.paymentsdk.softwareupdates.UpdateEventsListener
import com.braberix.api.paymentsdk.utils.KernelInfoUtils
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionProcessingMode
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.networking.crapi.model.ConfigDefaults
import com.braberix.api.shared.permissions.PermissionHelper
import com.braberix.api.shared.repo.SdkPreferenceStorage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SdkInitializationListenerAsync(
    private val scope: CoroutineScope,
    private val eventHandler: EventHandler,
    private val configLoader: ConfigLoader,
    private val binListLoaderUseCase: BinListLoaderUseCase
): AsyncEventListener<TransactionInitializationEvent.InitializeSDK> {

    /**
     * This is true only when the caller asked for STORE_AND_FORWARD and the loaded
     * store-and-forward config is not enabled. Any other mode passes, whatever the config says.
     */
    private fun safIsRequestedByTheUserButDisabledOnConfig(modeRequested: TransactionProcessingMode): Boolean {
        return !InstancesManager.configManager.storeAndForwardConfig().enabled &&
                modeRequested == TransactionProcessingMode.STORE_AND_FORWARD
    }

    internal fun initializeAppVersionNumber(){
        // This requires the application context to be set, because `!!` throws if it is null.
        InstancesManager.configManager.inicializeAppVersionNumber(ApplicationProvider.getApplicationContext()!!)
    }

    internal suspend fun initializeSdk(eventPayload: TransactionInitializationEvent.InitializeSDK){
        PermissionHelper.requestExternalStoragePermissions(ActivityProvider.getCurrentActivity())
        // One of the two lambdas runs: the first lowers logging to errors only, and the second
        // does nothing.
        ConfigDefaults.conditionalRun(
            { Logger.logLevel = LogLevel.Error },
            {}
        )
        eventHandler.registerEventsDelegate(UpdateEventsListener())
        SoftwareInstaller.deleteInstalledFilesAtStartup()

        /*
            Initialize repository for sdk preferences and Inject a merchant secret.
         */
        SdkPreferenceStorage.showUIComponents = eventPayload.showUIComponents
        SdkPreferenceStorage.receiptsAsUrls = eventPayload.receiptsAsURLs
        InstancesManager.configManager.merchantSharedSecret = eventPayload.sharedSecret

        /*
            Set the current app version before the config is loaded.
         */
        initializeAppVersionNumber()

        KernelInfoUtils.printKernelInfo()

        /*
            Processing mode && SAF checks.
            For Store&Forward transactions we need to load the binList
         */
        val isConfigLoaded = configLoader.load(eventPayload.mode)
        // On a failed config load, initialization stops here, and none of the later checks or the
        // bin list download run.
        if(!isConfigLoaded) {
            eventPayload.failedInitialization(I18nStrings.UPDATE_FAILED_CONFIG)
            return
        }

        // This check runs only after a successful config load, so it reads the loaded
        // store-and-forward setting. A rejected SAF request ends initialization with
        // SAF_IS_NOT_ALLOWED.
        if(safIsRequestedByTheUserButDisabledOnConfig(eventPayload.mode)) {
            eventPayload.failedInitialization(I18nStrings.SAF_IS_NOT_ALLOWED)
            return
        }

        // Any mode other than STORE_AND_FORWARD succeeds here without touching the bin list.
        if(eventPayload.mode != TransactionProcessingMode.STORE_AND_FORWARD){
            eventPayload.successfulInitialization()
            return
        }

        /*
            Once sdk is initialized we can download the binList to check if the transaction Offline || saf
         */
        val isBinListUpToDate = binListLoaderUseCase.loadBinList()
        if(!isBinListUpToDate){
            eventPayload.failedInitialization(I18nStrings.UPDATE_FAILED_BIN_LIST)
            return
        }
        Logger.info("Prepaid bin list is up to date")
        eventPayload.successfulInitialization()
    }

    override suspend fun execute(eventPayload: TransactionInitializationEvent.InitializeSDK) {
        // The call returns as soon as the coroutine is launched, so the caller of execute does not
        // wait for initialization. Completion is signalled only by the payload callbacks.
        scope.launch {
            initializeSdk(eventPayload)
        }
    }
}
