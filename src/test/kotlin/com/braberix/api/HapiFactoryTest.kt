/*
 * Exercises the SDK's public entry and the parts reached from it under Robolectric. The first two
 * tests prepare the process as the app would, with the last-activity content provider and a
 * shadowed active network that has internet. They then go through HapiFactory or
 * TokenizedOperationInitializer, and the first one reads results from a blocking queue that the
 * shared delegate fills. The other tests check that the network monitor keeps a network reported
 * during callback registration, and that a blank shared secret is refused.
 */
package com.braberix.api

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.test.core.app.ApplicationProvider
import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.applicationprovider.LastActivityProvider
import com.braberix.api.operationinitializer.commands.TokenizedOperationCommand
import com.braberix.api.operationinitializer.operationinitializer.TokenizedOperationInitializer
import com.braberix.api.shared.ConnectionMethod
import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.Events
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.NetworkStatus
import com.braberix.api.shared.StatusInfo
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.operations.OperationDto
import com.braberix.api.shared.operations.TokenizedOperation
import com.braberix.api.shared.options.CommonInternalOptions
import com.braberix.api.shared.options.Options
import com.braberix.api.shared.options.RefundOptions
import com.braberix.api.shared.verifiers.DatecsAmountVerifier
import com.braberix.api.shared.verifiers.DatecsCurrencyVerifier
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.math.BigInteger
import java.security.InvalidParameterException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The SDK entry: the factory wires the SDK for the app, and operations answer through its delegate. */
@RunWith(RobolectricTestRunner::class)
class HapiFactoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Filled from endOfTransaction; tests poll it with timeouts instead of assuming the result
     * arrives on the calling thread.
     */
    private val results = LinkedBlockingQueue<TransactionResult>()
    /**
     * Only endOfTransaction is recorded; the other callbacks the interface requires are left
     * empty.
     */
    private val delegate = object : Events.SmartposRequired {
        override fun endOfTransaction(result: TransactionResult, device: Device) {
            results.add(result)
        }
        override fun transactionResultReady(transactionResult: TransactionResult, device: Device) {}
        override fun connectionStatusChanged(status: ConnectionStatus, device: Device) {}
        override fun currentTransactionStatus(info: StatusInfo, device: Device) {}
    }

    @Test
    fun saleWithoutAReaderAnswersThroughTheDelegate() {
        // as at process start: the manifest's provider hands the SDK its Application and tracks
        // the current activity, which the Datecs wiring reads; sales check the network first
        Robolectric.setupContentProvider(LastActivityProvider::class.java, "com.fensaren.phone_app.braberix.lastactivity")
        Robolectric.buildActivity(Activity::class.java).setup()
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A new capabilities object gets NET_CAPABILITY_INTERNET and is set on the active network,
        // so the network check passes and it is the amount check that refuses the sale.
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)

        val hapi = HapiFactory.getAsyncInterface(delegate, context, BraberixCredentials("s3cr3t"), Settings())
        // The factory returns the HapiImpl object itself, so every caller shares one instance.
        assertSame(HapiImpl, hapi)
        // the wiring clears the event delegates after CommonSdkFactory registered this one, so
        // the app registers it on the Hapi
        hapi.registerEventsDelegate(delegate)

        // a bad amount is refused and reported as a failed transaction
        assertFalse(hapi.sale(BigInteger.ZERO, Currency.EUR).operationStarted)
        // The refusal comes back as a result with FAILED status and the translated amount error,
        // not as an exception.
        val result = results.poll(5, TimeUnit.SECONDS)!!
        assertEquals(FinancialStatus.FAILED, result.finStatus)
        assertEquals(I18n.translate(I18nStrings.TEXT_ERROR_AMOUNT), result.errorMessage)

        // a good sale with no reader connected does not start and sends no result
        assertFalse(hapi.sale(BigInteger.valueOf(1250), Currency.EUR).operationStarted)
        // A half-second wait shows that no result follows the refused start.
        assertNull(results.poll(500, TimeUnit.MILLISECONDS))
    }

    @Test
    fun tokenizedRefundTakesTheReferenceOfTheTokenizedOperation() {
        // the refund's checks look for a network through the SDK's application
        Robolectric.setupContentProvider(LastActivityProvider::class.java, "com.fensaren.phone_app.braberix.lastactivity")
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        // Records what the initializer sends, in place of a real device link.
        val sent = mutableListOf<BaseOperation>()
        val initializer = TokenizedOperationInitializer(DatecsAmountVerifier(), DatecsCurrencyVerifier(), object : OperationSender {
            override fun sendToDevice(device: Device, operation: BaseOperation) {
                sent.add(operation)
            }
        })
        val refund = OperationDto.Refund(BigInteger.valueOf(1250), Currency.EUR, options = RefundOptions())
        // A Bluetooth device with a fixed address; nothing connects to it, because the sender
        // above only records.
        val device = Device("reader", "00:11:22:33:44:55", connectionMethod = ConnectionMethod.BLUETOOTH)

        // The initializer is invoked as a function and returns the started tokenized operation,
        // including its transactionReference.
        val started = initializer(TokenizedOperationCommand(Currency.EUR, refund, device, Options()))

        // The single sent operation is the tokenized one. Its second operation is the refund,
        // whose options are expected to be CommonInternalOptions carrying the same reference.
        val refundOptions = (sent.single() as TokenizedOperation).secondOperation()!!.options as CommonInternalOptions
        assertEquals(started.transactionReference, refundOptions.transactionReference)
    }

    /** The platform may call back on its own thread before registerNetworkCallback returns. */
    @Implements(ConnectivityManager::class)
    class AvailableWhileRegistering : ShadowConnectivityManager() {
        @Implementation
        override fun registerNetworkCallback(request: NetworkRequest, networkCallback: ConnectivityManager.NetworkCallback) {
            // onAvailable runs synchronously inside the registration call, before the monitor has
            // returned from registering.
            networkCallback.onAvailable(ShadowNetwork.newInstance(1))
        }
    }

    @Test
    @Config(shadows = [AvailableWhileRegistering::class])
    fun networkFoundWhileRegisteringStaysOnline() {
        val monitor = NetworkConnectivityManager.getInstance(Device())
        monitor.startMonitoringNetwork(context)
        // An availability reported during registration must still hold after registration returns.
        assertEquals(NetworkStatus.Online, monitor.currentNetworkStatus)
    }

    @Test
    fun blankSharedSecretIsRefused() {
        // A secret made only of whitespace counts as blank and is rejected with
        // InvalidParameterException.
        assertThrows(InvalidParameterException::class.java) {
            HapiFactory.getAsyncInterface(delegate, context, BraberixCredentials(" "), Settings())
        }
    }
}
