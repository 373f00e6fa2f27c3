/*
 * Checks that a MO-TO sale on a stored card token still reports a FAILED end-of-transaction result
 * when the gateway call throws. A listener registered on the shared EventHandler singleton pushes
 * each result into a blocking queue. The gateway client is a dynamic proxy whose sale method
 * throws. The transaction runs on an unconfined scope, and the test thread waits up to five
 * seconds for the result.
 */
package com.braberix.api.moto

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Events
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.networking.ecommapi.EcommApiClientInterface
import com.braberix.api.shared.operations.MoToSaleOperation
import com.braberix.api.shared.options.MoToOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.math.BigInteger
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** A MO-TO sale on a stored card token ends with a result for its caller, whatever happens to it. */
@RunWith(RobolectricTestRunner::class)
class MotoSaleWithTokenTest {

    @Test
    fun aTokenSaleThatCannotBeSentEndsInAFailedResult() {
        // A blocking queue lets the test thread wait for the result that the transaction's
        // coroutine delivers, instead of racing it.
        val ended = LinkedBlockingQueue<TransactionResult>()
        val listener = object : Events.EndOfTransaction {
            override fun endOfTransaction(result: TransactionResult, device: Device) { ended.add(result) }
        }
        val eventHandler = EventHandler.getInstance()
        eventHandler.registerEventsDelegate(listener)
        // the gateway client fails to send the sale
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EcommApiClientInterface::class.java)) { _, method, _ ->
            if (method.name == "sale") throw IllegalStateException("no connection") else null
        } as EcommApiClientInterface
        val operation = MoToSaleOperation(BigInteger.valueOf(1250), Currency.EUR, MoToOptions().apply { cardToken = "tok1" })

        // scope is replaced inside apply, before start(), so the launch uses
        // Dispatchers.Unconfined, which runs on the calling thread until the first suspension.
        MotoSaleTransactionWithToken(eventHandler, operation, api).apply { scope = CoroutineScope(Dispatchers.Unconfined) }.start()

        // poll returns null after five seconds with no result; result?.finStatus is then null and
        // the assertion fails instead of the test hanging.
        val result = ended.poll(5, TimeUnit.SECONDS)
        // EventHandler is a process-wide singleton, so the listener is removed before asserting;
        // otherwise it would keep receiving events from later tests.
        eventHandler.unregisterEventsDelegate(listener)
        assertEquals(FinancialStatus.FAILED, result?.finStatus)
    }
}
