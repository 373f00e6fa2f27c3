/*
 * Recovers transactions whose outcome never arrived. handleIncompleteTransactions moves stored
 * records from Started to Unknown; getPendingMessage then offers the least-attempted Unknown
 * record once its lock time has passed. sendMessage asks the transaction status service about that
 * record: a recovered result is delivered through EventHandler and the record deleted, while an
 * undefined one goes to the failed-attempt handler. start runs a background coroutine that calls
 * sendPendingMessages repeatedly until stop cancels it.
 */
package com.braberix.api.paymentsdk.cancellation

import android.os.Build

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util
import com.braberix.api.shared.domain.IncompleteTransactionData
import com.braberix.api.shared.enums.IncompleteTransactionStatus
import com.braberix.api.shared.networking.microservices.GetTransactionStatus
import com.braberix.api.shared.networking.microservices.GetTransactionStatusImpl
import com.braberix.api.shared.networking.microservices.MicroServicesClientFactory
import com.braberix.api.shared.networking.microservices.MicroservicesInterface
import com.braberix.api.shared.repo.RepoManager
import com.braberix.api.shared.repo.helper.IncompleteTransactionHelper
import com.braberix.api.shared.repo.model.IncompleteTransactionDataE

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal object IncompleteTransactionService : PendingMessageServiceInterface<IncompleteTransactionData> {

    /**
     * Marks stored incomplete transactions still in Started status as Unknown
     * */
    @JvmStatic

    fun handleIncompleteTransactions() {
            // Every stored record is loaded; only those still Started are rewritten, via copy so
            // all other fields stay the same.
            val data = IncompleteTransactionHelper.findAll()
            Logger.info("handling Incomplete Transaction")
            data.forEach {
                if (it.statusIncomplete == IncompleteTransactionStatus.Started) {
                    Logger.info("Changing incomplete trx transactionReference [${it.transactionReference}] to unknown status")
                    val newStatus = it.copy(statusIncomplete = IncompleteTransactionStatus.Unknown)
                    IncompleteTransactionHelper.update(newStatus)
                }
            }
    }

    /**
     * The status client is a parameter so this overload can run with any GetTransactionStatus; the
     * override builds the real one. The result event fires before the record is deleted.
     */
    internal suspend fun sendMessage(
        message: IncompleteTransactionData,
        getTransactionService: GetTransactionStatus
    ) {
        val result = getTransactionService.getSingleTransactionStatus(message.transactionReference)
        // An UNDEFINED financial status counts as not recovered; the message and its XML form go
        // to the failed-attempt handler and it is not deleted here.
        if (result.finStatus == FinancialStatus.UNDEFINED) {
            Logger.info("The Incomplete Transaction Service cannot recover the ${message.transactionReference} txn result")
            handleFailedPendingMessageAttempt(ConverterUtil.convertToXml(message), message)
        } else {
            Logger.info("${message.transactionReference} txn result has been recovered successfully")
            EventHandler.getInstance().transactionResultReady(result, Device())
            deleteMessage(message)
        }
    }

    override suspend fun sendMessage(message: IncompleteTransactionData) {
        // A new client is built on every call from the device serial, detected device name, model,
        // current time and the configured shared secret.
        val microservices = MicroServicesClientFactory.generateInstance(
            AppInfoUtil.getSerialNumber(), AppInfoUtil.detectDevice().name, Build.MODEL,
            Util.getFormattedNowDateMillis(), InstancesManager.configManager.sharedSecret(),"https://cloud.payments.example/"
        ).create(MicroservicesInterface::class.java)

        sendMessage(message, GetTransactionStatusImpl(microservices))
    }

    override fun deleteMessage(message: IncompleteTransactionData) =
        RepoManager.delete(IncompleteTransactionDataE.from(message))


    override fun updateMessage(message: IncompleteTransactionData) =
        RepoManager.update(IncompleteTransactionDataE.from(message))

    override fun getPendingMessage(): IncompleteTransactionData? {
        val pendingMessages = IncompleteTransactionHelper.getPendingMessagesWithUnknownStatus()
        if (pendingMessages.isNotEmpty()) {
            // Sorting by attemptCounter ascending means only the least-tried record is considered;
            // if its lock lies in the future, null is returned even when other records are
            // unlocked. A lock equal to the current time also yields null, since after is strict.
            val data = pendingMessages.sortedBy { it.attemptCounter }
            Logger.info("There are ${data.size} pending transactions waiting receive the result")
            val message = data.first()
            val currentTime = Date()
            val messageLock = message.lock
            if (messageLock == null || currentTime.after(messageLock)) {
                return message
            }
        }
        return null
    }


    internal var job: Job? = null

    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()

    private val scope = CoroutineScope(Dispatchers.Default + exceptionHandler)


    override fun start() {
        if (job != null) {
            stop()
        }
        job = scope.launch {
            Logger.debug("IncompleteTransactionService started")
            // Keeps processing pending messages until the job is cancelled
            while (true) {
                sendPendingMessages()
            }
        }
    }

    override fun stop() {
        // Cancelling leaves job non-null, so a later start calls stop again before launching a new
        // loop.
        job?.cancel()
    }
}
