/*
 * Handles an incoming cloud financial request. It first wakes the screen and launches the app,
 * then claims the single current-transaction slot. Next it waits for the screen to come on and
 * acknowledges the request. Finally it registers the request's dispatchers and runs its command.
 * Every failure after the slot is claimed calls resetTransaction, so the slot never stays held by
 * a request that did not start.
 */
package com.braberix.api.cloud.application

import android.os.PowerManager

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.cloud.domain.CloudFinancialEventHandler
import com.braberix.api.cloud.domain.CurrentTransactionHandler
import com.braberix.api.cloud.domain.OperationRequest
import com.braberix.api.cloud.domain.SdkEventsRegister
import com.braberix.api.cloud.infrastructure.aws.exceptions.OutOfServiceException
import com.braberix.api.paymentsdk.service.BraberixBroadcastReceiver
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result
import com.braberix.api.shared.ScreenUtils
import com.braberix.api.shared.TransactionResultFactory

class CloudFinancialEventHandlerImpl(
    private val screenUtils: ScreenUtils,
    private val pm: PowerManager,
    private val currentTransactionHandler: CurrentTransactionHandler,
    private val sdkEventsRegister: SdkEventsRegister
) : CloudFinancialEventHandler {

    companion object {
        const val SCREEN_IS_ON_DELAY_MS: Long = 100L
        const val SCREEN_IS_ON_TIMEOUT_MS: Long = 500L
    }

    /**
     * The screen wake and app launch run before the lock check, so they happen even when
     * checkAndLock refuses the operation. The returned Boolean only says whether the request was
     * accepted, not whether it finished.
     */
    override suspend fun onFinancialEventReceived(operationRequest: OperationRequest) = lightUpScreenAndBringAppToTheFront().let {
        when (currentTransactionHandler.checkAndLock(operationRequest.cloudOperation)) {
            true -> {
                handleFinancialRequest(operationRequest)
                true
            }
            else -> false
        }
    }

    internal suspend fun handleFinancialRequest(operationRequest: OperationRequest) {
        // Waits for the screen using the 100 ms delay and 500 ms timeout. If the wake lock taken
        // earlier did not turn the screen on in time, the claimed slot is released and no
        // acknowledgement is sent.
        val screenIsOn = screenUtils.waitScreenIsOn(SCREEN_IS_ON_DELAY_MS, SCREEN_IS_ON_TIMEOUT_MS)
        if (!screenIsOn) {
            Logger.error("CLOUD - Not starting operation, device in NO interactive mode, screen off")
            currentTransactionHandler.resetTransaction()
            return
        }
        when (val transactionAckSenderResult = operationRequest.transactionAckSender.sendTransactionACK()) {
            is Result.Error -> {
                // Only an OutOfServiceException produces a failed result for the caller. Any other
                // acknowledgement error just releases the slot without reporting a result.
                if (transactionAckSenderResult.exception is OutOfServiceException) {
                    val tx = TransactionResultFactory.failedTransactionResultWithErrorMessageAndCustomerReference("TEXT_DEFAULT_ERROR_MSG", "")
                    operationRequest.endOfTransactionDispatcher.enrichedTransactionResult(tx)
                }
                // Runs for every acknowledgement error, after the failure result has been
                // dispatched. That order lets EndOfTransactionDispatcher still find the
                // transaction in progress when it handles the result.
                currentTransactionHandler.resetTransaction()
            }
            else -> handleCloudOperationExecution(operationRequest)
        }
    }

    internal fun handleCloudOperationExecution(operationRequest: OperationRequest) {
        Logger.info("CLOUD - isScreenOn before processNewRunnable (REST-API Ack) = true")
        // Listeners are registered before execute, so no status, result or print event raised by
        // the command can arrive before they are in place. EndOfTransactionDispatcher unregisters
        // them all when a cloud-origin result arrives.
        sdkEventsRegister.registerListener(operationRequest.currentTransactionStatusDispatcher)
        sdkEventsRegister.registerListener(operationRequest.endOfTransactionDispatcher)
        sdkEventsRegister.registerListener(operationRequest.printEventsDispatcher)

        // A false return means the command did not start, so its listeners are unregistered and
        // the slot is freed for the next request.
        val executed = operationRequest.cloudOperation.cloudOperationCommand.execute()
        if (!executed) {
            Logger.info("CLOUD - Unable to process ${operationRequest.cloudOperation.cloudOperationCommand::class} cloud operation")
            sdkEventsRegister.unregisterAllListener()
            currentTransactionHandler.resetTransaction()
        }
    }

    /**
     * Any exception while launching or waking is logged and swallowed, so request handling
     * continues whether or not the screen could be woken.
     */
    internal fun lightUpScreenAndBringAppToTheFront() {
        try {

            BraberixBroadcastReceiver.launchApp(ApplicationProvider.getApplicationContext())

            // These flags request a full wake lock that turns the screen on when acquired and
            // keeps it on briefly after release.
            @Suppress("DEPRECATION") val wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                or PowerManager.ACQUIRE_CAUSES_WAKEUP
                or PowerManager.ON_AFTER_RELEASE, "appname::MyLock")
            // Acquired with a 10 000 ms timeout so that it releases itself, since this code never
            // calls release.
            wakeLock?.acquire(10 * 1000L /*10 seconds*/)

            Logger.info("CLOUD - lightUpScreenAndBringAppToTheFront SCREEN lock held = ${wakeLock!!.isHeld}")

        } catch (ex: Exception) {
            Logger.info("CLOUD - Error waking up device -> $ex")
        }
    }
}
