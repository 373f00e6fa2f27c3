/*
 * Checks two ways the cloud side lets go of device resources. In the first, an OperationRequest
 * built from dispatchers that share one SdkEventsRegister goes to CloudFinancialEventHandlerImpl
 * with a command whose execute returns false, and the register's backing list must end empty. In
 * the second, a CloudApiService with a no-op notification manager is brought to the foreground
 * twice. Robolectric's ShadowPowerManager then shows a single wake lock, held until stopService.
 */
package com.braberix.api.cloud

import android.app.Application
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.PowerManager
import androidx.test.core.app.ApplicationProvider
import com.braberix.api.cloud.application.CloudFinancialEventHandlerImpl
import com.braberix.api.cloud.application.CurrentTransactionStatusDispatcher
import com.braberix.api.cloud.application.EndOfTransactionDispatcher
import com.braberix.api.cloud.application.PrintEventsDispatcher
import com.braberix.api.cloud.domain.CloudApiService
import com.braberix.api.cloud.domain.CloudOperation
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.cloud.domain.CurrentTransactionHandler
import com.braberix.api.cloud.domain.EventListener
import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.OperationRequest
import com.braberix.api.cloud.domain.SdkEventsRegister
import com.braberix.api.cloud.domain.SubscriptionTopicsGetter
import com.braberix.api.cloud.domain.Topic
import com.braberix.api.cloud.domain.TransactionAckSender
import com.braberix.api.cloud.domain.TransactionResultSender
import com.braberix.api.cloud.domain.TransactionStatusSender
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Result
import com.braberix.api.shared.ScreenUtils
import com.braberix.api.shared.StatusInfo
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.operations.Operations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowPowerManager

/** The cloud service's hold on the device: listeners of a request and the CPU lock go when they are no longer wanted. */
@RunWith(RobolectricTestRunner::class)
class CloudServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The shared singleton, passed to the register and to the service.
     */
    private val eventHandler = EventHandler.getInstance()
    /**
     * One transaction tracker shared by the dispatchers, the handler and the service in these
     * tests.
     */
    private val transactions = CurrentTransactionHandler()

    @Test
    fun aRequestWhoseCommandDoesNotStartLeavesNoListenerRegistered() {
        // The register stores listeners in this list, so its contents show what is still
        // registered.
        val registered = mutableListOf<Any>()
        val register = SdkEventsRegister(eventHandler, registered)
        // Reports every result as sent, so the sender never reports a failure.
        val results = object : TransactionResultSender {
            override suspend fun sendTransactionResultWithRetries(transactionResult: TransactionResult) = true
        }
        // Unconfined runs launched coroutines on the calling thread up to their first suspension,
        // so work the dispatchers start happens during the call under test.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // The command's execute returns false, so the operation never starts.
        val request = OperationRequest(
            CloudOperation(Operations.moToSale, "u1", "t1", object : CloudOperationCommand { override fun execute() = false }),
            CurrentTransactionStatusDispatcher(object : TransactionStatusSender {
                override fun currentTransactionStatus(info: StatusInfo, device: Device) {}
            }),
            EndOfTransactionDispatcher(register, scope, results, transactions),
            PrintEventsDispatcher(transactions, register, scope, results),
            object : TransactionAckSender { override suspend fun sendTransactionACK(): Result<Unit> = Result.Success(Unit) },
        )
        // The screen and power services come from Robolectric's application context.
        val handler = CloudFinancialEventHandlerImpl(
            ScreenUtils(context.getSystemService(DisplayManager::class.java)!!),
            context.getSystemService(PowerManager::class.java)!!, transactions, register
        )

        // Any listeners the handler registers for this request must be gone again once the command
        // fails to start.
        handler.handleCloudOperationExecution(request)

        assertEquals(emptyList<Any>(), registered)
    }

    @Test
    fun theServiceHoldsOneCpuLockAndReleasesItWhenStopped() {
        // The SDK keeps its own Application reference, separate from the AndroidX test provider of
        // the same name, and it is set before the service is used.
        com.braberix.api.applicationprovider.ApplicationProvider.setApplication(ApplicationProvider.getApplicationContext<Application>())
        // Every notification call succeeds and does nothing, so only the lock handling is
        // observed.
        val notifications = object : NotificationManager {
            override fun sendEvent(topic: Topic, data: String) = true
            override suspend fun start() = true
            override fun stop() {}
            override suspend fun subscribeEvent(topic: Topic, eventListener: EventListener) = true
            override fun unsubscribeEvent(topic: Topic) = true
        }
        val topics = object : SubscriptionTopicsGetter { override fun get() = emptyMap<Topic, EventListener>() }
        val service = object : CloudApiService(Device(), eventHandler, notifications, transactions, topics) {
            // startService is stubbed to succeed, so the service does no real start work.
            override suspend fun startService() = true
        }

        service.bringSdkProcessToForeground()
        // The most recent wake lock Robolectric saw created.
        val lock = ShadowPowerManager.getLatestWakeLock()
        service.bringSdkProcessToForeground()
        // The second call creates no new lock, because the latest lock is still the same object.
        assertSame(lock, ShadowPowerManager.getLatestWakeLock())
        assertTrue(lock.isHeld)

        service.stopService()
        // stopService releases the lock that the foreground calls took.
        assertFalse(lock.isHeld)
    }
}
