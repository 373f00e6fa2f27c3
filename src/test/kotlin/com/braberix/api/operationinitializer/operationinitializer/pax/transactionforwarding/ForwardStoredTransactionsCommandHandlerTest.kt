/*
 * Checks how ForwardStoredTransactionsCommandHandler tallies forwarding outcomes. Failed answers
 * and corrupted answers go into separate counters. A network error stops the run by throwing
 * NetworkErrorForwardingTransactions, which carries the counts gathered up to that point. A fake
 * Retrofit client picks the HTTP status from the first character of each reference. A
 * dynamic-proxy repository answers every call with a successful Either. The handler is given an
 * unconfined scope.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.transactionforwarding

import arrow.core.Either
import arrow.core.right
import com.braberix.api.operationinitializer.commands.ForwardStoredTransactionsCommand
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.CipheredTransaction
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafAmount
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafHashedPan
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransaction
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransactionDate
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransactionRepository
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransactionRetries
import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.SafTransactionRequest
import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.SafTransactionRetrofit
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.UniqueMessageID
import com.braberix.api.shared.networking.crapi.NetworkResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

/** The tallies of a stored-transaction forwarding run. */
class ForwardStoredTransactionsCommandHandlerTest {

    // The server answers 404 (failed) for references starting with F, 400 (corrupted) for C, 503 (network error) for N.
    private val client = object : SafTransactionRetrofit {
        // Throws, so any call to the status lookup during a run shows up as a test failure.
        override suspend fun getSafTransactionStatus(transactionReference: String) = throw UnsupportedOperationException()
        // getValue throws for a first character other than F, C or N, and an empty reference
        // throws on [0]. Every stored reference in these tests must therefore start with one of
        // those letters.
        override suspend fun publishSafTransaction(request: SafTransactionRequest): NetworkResponse<Unit, Throwable> =
            NetworkResponse.ApiError(Throwable(), mapOf('F' to 404, 'C' to 400, 'N' to 503).getValue(request.transactionReference[0]))
    }

    // Only the delete and the retry update are reached by the run.
    private val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SafTransactionRepository::class.java)) { _, _, _ ->
        Unit.right()
    } as SafTransactionRepository

    /**
     * The same EventHandler singleton is passed to both the handler and the response handler. The
     * forwarder gets a fixed serial and the first TerminalType constant.
     */
    private val handler = ForwardStoredTransactionsCommandHandler(
        EventHandler.getInstance(), CoroutineScope(Dispatchers.Unconfined),
        SafTransactionsForwardingResponseHandler(EventHandler.getInstance()),
        SafTransactionsForwarder(client, "serial", TerminalType.values().first()),
    )

    /**
     * Only the reference varies; every other field is fixed, so each outcome depends only on the
     * client's answer for that reference.
     */
    private fun stored(reference: String) = SafTransaction(
        reference, SafAmount.create(100L), Currency.EUR, SafHashedPan("hash"), PaymentScenario.CHIP,
        CipheredTransaction(byteArrayOf(1)), SafTransactionDate(0L), UniqueMessageID("m"), SafTransactionRetries(0),
    )

    @Test
    fun failedAndCorruptedTransactionsAreCountedInTheirOwnFields() {
        // F1 gives one failure and C1 and C2 give two corrupted transactions. No reference gets a
        // success answer, so the expected tally is 0, 2 corrupted, 1 failed.
        val forwarded = runBlocking {
            handler.forwardStoredTransactions(repository, listOf(stored("F1"), stored("C1"), stored("C2")), ForwardStoredTransactionsCommand("t"))
        }
        assertEquals(ForwardedTransactions(0, corruptedTransactions = 2, failedForwardedTransactions = 1), forwarded)

        // N1 at the end makes the client answer 503 and the handler throws. The catch returns the
        // tally carried by the exception, and null would mean nothing was thrown.
        val cut = runBlocking {
            try {
                handler.forwardStoredTransactions(repository, listOf(stored("F1"), stored("C1"), stored("C2"), stored("N1")), ForwardStoredTransactionsCommand("t"))
                null
            } catch (e: NetworkErrorForwardingTransactions) {
                e.forwardedTransactions
            }
        }
        // The tally equals the first run's. This shows the three earlier outcomes were counted
        // before N1 stopped the run, and that N1 added nothing.
        assertEquals(ForwardedTransactions(0, corruptedTransactions = 2, failedForwardedTransactions = 1), cut)
    }
}
