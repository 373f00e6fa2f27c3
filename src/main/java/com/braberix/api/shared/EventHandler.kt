/*
 * Fans out terminal, transaction and internal events to every registered listener object. Each
 * event method builds an EventRunner that wraps the delegate call in a Runnable, and a
 * DelegateChecker that tests the delegate's interface. It hands both to sendEventToDelegate, which
 * walks the shared delegate list under the instance lock and queues one Runnable per matching
 * delegate on a fixed pool of ten threads. Delegates are added and removed through
 * registerEventsDelegate and unregisterEventsDelegate, which take the same lock.
 * connectionStatusChanged is delivered on the caller's thread instead, and
 * currentTransactionStatus also records the latest status for lastTransactionStatus.
 */
package com.braberix.api.shared

import com.braberix.api.shared.configuration.ConfigurationKeyValuePair
import com.braberix.api.shared.dependantoperations.DependantOperationDTO
import com.braberix.api.shared.dependantoperations.ResumeDependantOperation
import com.braberix.api.shared.i18n.SupportedLocales
import com.braberix.api.shared.options.Options
import com.braberix.api.shared.resumeoperation.ResumeCallback
import com.braberix.api.shared.storeandforward.ForwardingTransactionStatus
import com.braberix.api.shared.storeandforward.TransactionDeletionFailed
import com.braberix.api.shared.storeandforward.TransactionReference

import java.math.BigInteger
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import annotations.PluginGenerated

/**
 * A single shared dispatcher that implements the event interfaces it relays, so code holding it
 * can raise any event as an ordinary method call. Each call fans the event out to the stored
 * delegates that implement the matching interface. An object may implement any number of event
 * interfaces and receives each event only through the interface its checker tests.
 */
class EventHandler private constructor() : Events.All,
    Events.AppEvents,
    InternalEvents.All,
    Events.CardLanguage,
    Events.PrinterEventsWithOptions,
    Events.ReceiptEvent,
    Events.ReceiptUploadingEvent,
    Events.DependantOperationEvent,
    Events.StoredTransactionsForwardingStatus,
    Events.StoredTransactionsEvent,
    Events.DeleteStoredTransactionEvent,
    Events.GetSafTransactionStatusEvent,
    Events.ConfigurationUpdatesEvent {

    /**
     * Builds the Runnable that calls one event's method on a given delegate. sendEventToDelegate
     * only calls it for delegates that the paired DelegateChecker accepted, which is why
     * implementations cast without checking.
     */
    interface EventRunner {
        /**
         * Called once per accepted delegate while the instance lock is held, so it should only
         * build the Runnable and leave the delegate's work to the Runnable itself.
         */
        fun getRunnableForDelegate(delegate: Any): Runnable
    }

    /**
     * Filter deciding which delegates get an event. Every implementation in this class is an
     * is-check against the interface that the paired runner casts to. The two must name the same
     * interface, or the cast throws ClassCastException on a pool thread.
     */
    interface DelegateChecker {
        /**
         * Returns false for delegates that should not see the event; those are skipped without any
         * log.
         */
        fun shouldExecute(delegate: Any): Boolean
    }

    /**
     * Initialised with the class, so every getInstance call returns the same EventHandler, and
     * with it the single delegate list and pool.
     */
    companion object {
        //It would guarantee a thread safe singleton creation
        @JvmField
        val instance = EventHandler()

        //Executor service with a pool of 10 threads for us to send the events to all delegates
        private val executor: ExecutorService = Executors.newFixedThreadPool(10)

        @JvmStatic
        @PluginGenerated
        fun getInstance(): EventHandler = instance
    }

    /**
     * Registered listeners in the order they were added. Each equal object is held at most once,
     * because registration checks contains, which compares with equals.
     */
    private val delegates = ArrayList<Any>()
    /**
     * Last status passed to currentTransactionStatus, and only written there. It stays Undefined
     * until the first status arrives.
     */
    private var _lastTransactionStatus: StatusInfo.Status = StatusInfo.Status.Undefined
    /**
     * Read-only view for callers outside the class; reading it takes no lock.
     */
    val lastTransactionStatus get() = _lastTransactionStatus

    // runner contains the code in the method that should be run on the delegate
    // checker contains the interface check to determine which delegates should receive this event
    // failures while handing the event to the executor are only logged
    @Synchronized
    private fun sendEventToDelegate(runner: EventRunner, checker: DelegateChecker) {
        // The walk happens while the instance lock is held, so a concurrent register or unregister
        // waits until every runnable for this event is queued. Runnables are queued in
        // registration order, but with ten threads they may start and finish in any order. Two
        // events sent back to back can therefore reach one delegate out of sequence.
        delegates.forEach {
            // A delegate that does not implement the event's interface is skipped. An event with
            // no matching delegate does nothing at all.
            if (checker.shouldExecute(it)) {
                //Get the runnable for this particular delegate
                val executable = runner.getRunnableForDelegate(it)
                // execute can throw, for instance RejectedExecutionException when the pool no
                // longer accepts work; catching per delegate lets the loop continue with the rest.
                // Exceptions thrown later by the delegate itself happen on a pool thread and never
                // reach this catch or the caller. Example: three delegates and five events queue
                // fifteen runnables; ten run at once and the other five wait in the pool's queue.
                try {
                    //Send the runnable for this specific delegate to the executor
                    executor.execute(executable)
                } catch (e: Exception) {
                    // Only the Debug message is logged; neither the exception nor the delegate is
                    // included. The event is dropped for that delegate, with no retry.
                    Logger.log(
                        LogLevel.Debug,
                        "Unable to send event successfully to the delegate. Failed reasonably."
                    )
                }
            }
        }
    }

    // region -- InternalEvents.DependantOperation --
    override fun cancel() {
        // create the runnable for this function and send it to all
        // classes that want to know that this event has occurred
        val runner = object : EventRunner {
            // Each event method creates fresh anonymous runner and checker objects. The Runnable
            // captures the delegate and the arguments at queue time, so a delegate removed
            // afterwards still receives an event already queued for it.
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as InternalEvents.DependantOperation).cancel() }
            }
        }
        // Checker and runner both name InternalEvents.DependantOperation. Keep the pair matched
        // when editing this or any other event method.
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.DependantOperation
            }
        }

        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    // endregion

    // region -- Events.CardLanguage --
    override fun cardLanguage(locale: SupportedLocales) {
        // create the runnable for this function and send it to all
        // classes that want to know that this event has occurred
        val runner = object : EventRunner {
            // locale is captured by the lambda, and the same value goes to every CardLanguage
            // delegate.
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.CardLanguage).cardLanguage(locale) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.CardLanguage
            }
        }

        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    // endregion

    // region -- Events.CardTokenization --
    override fun cardTokenized(
        resume: ResumeCallback,
        cardTokenizationData: CardTokenizationData?
    ) {
        // create the runnable for this function and send it to all
        // classes that want to know that this event has occurred
        val runner = object : EventRunner {
            // resume and cardTokenizationData are shared by all CardTokenization delegates. Each
            // delegate runs on its own pool thread, so if several delegates call back through
            // resume, they may do so at the same time.
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.CardTokenization).cardTokenized(
                        resume,
                        cardTokenizationData
                    )
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.CardTokenization
            }
        }

        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Empties the delegate list, so later events reach no one until delegates register again.
     * Runnables already queued keep their own delegate references and still run.
     */
    @Synchronized
    fun clearListeners() {
        delegates.clear()
    }
    // endregion

    override fun configUpdateRequired() {
        // Takes no arguments, so the Runnable captures only the delegate; it goes to
        // ConfigUpdateInfo delegates.
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as InternalEvents.Updates).configUpdateRequired() }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.Updates
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    // delivered directly on the calling thread, not through the executor
    @Synchronized
    override fun connectionStatusChanged(status: ConnectionStatus, device: Device) {
        // Each delegate is called in registration order on the caller's thread while the instance
        // lock is held. The caller blocks until all delegates return, and no other event can be
        // queued meanwhile. A delegate that throws stops the loop, skips the later delegates and
        // passes the exception to the caller. A callback must not register or unregister on this
        // thread, because that would change the list this loop is walking.
        delegates.forEach {
            // The is-check smart-casts it, so the call needs no explicit cast.
            if (it is Events.ConnectionStatusChanged) {
                it.connectionStatusChanged(status, device)
            }
        }
    }

    /**
     * The status is stored before any runnable is queued. Handing work to an executor makes
     * earlier writes visible to the task, so a delegate that reads lastTransactionStatus in its
     * callback sees this status or a newer one. The lock is reentrant, so the nested synchronized
     * sendEventToDelegate takes it again on the same thread without blocking.
     */
    @Synchronized
    override fun currentTransactionStatus(info: StatusInfo, device: Device) {
        // Stored even when no delegate implements CurrentTransactionStatus, so
        // lastTransactionStatus tracks every update whether or not anyone listens.
        this._lastTransactionStatus = info.status
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.CurrentTransactionStatus).currentTransactionStatus(info, device)
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.CurrentTransactionStatus
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * amount and currency pass through unchanged. BigInteger is immutable, so delegates running in
     * parallel all see the same value.
     */
    override fun dependantRefundReceived(
        amount: BigInteger,
        currency: Currency,
        originalTransactionId: String,
        resumeDependantOperation: ResumeDependantOperation
    ) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.DependantOperationEvent).dependantRefundReceived(
                        amount,
                        currency,
                        originalTransactionId,
                        resumeDependantOperation
                    )
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.DependantOperationEvent
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Uses the same DependantOperationEvent checker as dependantRefundReceived, so any delegate
     * that hears refunds also hears reversals; cardPresent passes through as given.
     */
    override fun dependantReversalReceived(
        originalTransactionId: String,
        resumeDependantOperation: ResumeDependantOperation,
        cardPresent: Boolean
    ) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.DependantOperationEvent).dependantReversalReceived(
                        originalTransactionId,
                        resumeDependantOperation,
                        cardPresent
                    )
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.DependantOperationEvent
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * The same devices list instance goes to every DeviceDiscoveryFinished delegate, and those
     * delegates may run at the same time. No copy is made here.
     */
    @Synchronized
    override fun deviceDiscoveryFinished(devices: List<Device>) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.DeviceDiscoveryFinished).deviceDiscoveryFinished(devices)
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.DeviceDiscoveryFinished
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * The instance lock covers only the queuing. The delegates' handling of logs runs later on
     * pool threads, outside the lock.
     */
    @Synchronized
    override fun deviceLogsReady(logs: String, device: Device) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.DeviceLogsReady).deviceLogsReady(logs, device) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.DeviceLogsReady
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Goes only to EndOfTransaction delegates. Because of the pool, a delegate may get this before
     * a currentTransactionStatus runnable queued just earlier has finished on another thread.
     */
    @Synchronized
    override fun endOfTransaction(result: TransactionResult, device: Device) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.EndOfTransaction).endOfTransaction(result, device) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.EndOfTransaction
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * customDataCallback is shared: every TransactionEnrichment delegate receives the same
     * callback and each may call it. With no such delegate registered, it is handed to no one from
     * here.
     */
    override fun enrich(
        transactionResult: TransactionResult,
        customDataCallback: CustomDataCallback
    ) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.TransactionResultEnricher).enrich(transactionResult, customDataCallback)
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.TransactionResultEnricher
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Goes to EnrichedTransactionResult delegates only, and all of them receive the same
     * transactionResult object.
     */
    override fun enrichedTransactionResult(transactionResult: TransactionResult) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as InternalEvents.EnrichedTransactionResult).enrichedTransactionResult(transactionResult)
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.EnrichedTransactionResult
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Uses the same checker as storedTransactionDeletedSuccessfully, so a
     * DeleteStoredTransactionEvent delegate hears both the failure and the success outcome.
     */
    override fun errorDeletingStoredTransaction(
        transactionReference: TransactionReference,
        error: TransactionDeletionFailed
    ) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.DeleteStoredTransactionEvent).errorDeletingStoredTransaction(
                        transactionReference,
                        error
                    )
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.DeleteStoredTransactionEvent
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Both reader error methods target InternalEvents.ReaderError, so a delegate implementing it
     * receives both kinds.
     */
    override fun errorOnDatecsReader() {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as InternalEvents.ReaderError).errorOnDatecsReader() }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.ReaderError
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Delivered the same way as errorOnDatecsReader, but calls the queue variant on the delegate.
     */
    override fun errorOnQueueReader() {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as InternalEvents.ReaderError).errorOnQueueReader() }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.ReaderError
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Targets InternalEvents.DependantOperation, the same interface as cancel, so one delegate
     * handles both. Each is queued separately, so a cancel sent right after this may run before it
     * or alongside it.
     */
    override fun executeDependantOperation(dependantOperationDTO: DependantOperationDTO) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as InternalEvents.DependantOperation).executeDependantOperation(dependantOperationDTO)
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.DependantOperation
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * force passes through as given. finishReadingThread, startReadingThread and stopReadingThread
     * share one interface and the same kind of checker.
     */
    override fun finishReadingThread(force: Boolean) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as InternalEvents.ReadingThread).finishReadingThread(force) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.ReadingThread
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Carries no arguments and goes only to FinishWithoutCardOperation delegates.
     */
    override fun finishWithoutCardOperation() {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as InternalEvents.FinishWithoutCardOperation).finishWithoutCardOperation()
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.FinishWithoutCardOperation
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * UpdateRequired delegates receive firmware, software and generic update events through three
     * methods with this checker; url passes through unchanged.
     */
    override fun firmwareUpdateRequired(url: String) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as InternalEvents.Updates).firmwareUpdateRequired(url) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.Updates
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Not synchronized itself, but the queuing still happens under the lock taken by
     * sendEventToDelegate.
     */
    override fun hardwareStatusChanged(status: HardwareStatus, hardware: ConnectionMethod) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.HardwareStatusChanged).hardwareStatusChanged(status, hardware)
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.HardwareStatusChanged
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * hideMessage and showMessage are queued independently, so a hide sent right after a show may
     * run first on another thread.
     */
    override fun hideMessage(message: String) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.MessageHandling).hideMessage(message) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.MessageHandling
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * One of four AppEvents methods that share this checker: an AppEvents delegate receives
     * locale, password protection, screen brightness and unattended mode updates.
     */
    override fun localeStatusUpdate(locale: String) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.AppEvents).localeStatusUpdate(locale) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.AppEvents
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Not an override: a public method of EventHandler itself, reached through getInstance, that
     * serves InternalEvents.MPosAuthentication delegates.
     */
    fun mPosAuthentication(authStatusType: AuthenticationResponse) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as InternalEvents.MPosAuthentication).mPosAuthentication(authStatusType)
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.MPosAuthentication
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(
            runner,
            checker
        )
    }

    /**
     * Queued on the pool, unlike connectionStatusChanged, which calls its delegates directly; the
     * two can therefore reach a delegate in either order.
     */
    override fun networkStatusChanged(networkStatus: NetworkStatus, device: Device) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.NetworkStatusChanged).networkStatusChanged(networkStatus, device)
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.NetworkStatusChanged
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * The items list reference is shared by all ConfigurationUpdatesEvent delegates; no copy is
     * made here.
     */
    override fun newConfigurations(items: List<ConfigurationKeyValuePair<*>>) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.ConfigurationUpdatesEvent).newConfigurations(items) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.ConfigurationUpdatesEvent
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * One of four StoredTransactionsForwardingStatus methods that share this checker. The others
     * are transactionsToForward, transactionForwarded and transactionForwardingFinished.
     */
    override fun noTransactionsToForward() {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.StoredTransactionsForwardingStatus).noTransactionsToForward()
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.StoredTransactionsForwardingStatus
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Each key press becomes its own runnable, so consecutive presses may reach a delegate out of
     * order when the pool runs them in parallel.
     */
    override fun onKeyPressed(key: String) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.PhysicalKeyboardEvent).onKeyPressed(key) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.PhysicalKeyboardEvent
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Each log message becomes one runnable per Log delegate. A burst of 50 messages with two Log
     * delegates queues 100 runnables, ten running at a time.
     */
    @Synchronized
    override fun onMessageLogged(level: LogLevel, message: String) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.Log).onMessageLogged(level, message) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.Log
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * status passes through as given to every AppEvents delegate.
     */
    override fun passwordProtectionStatusUpdate(status: Boolean) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.AppEvents).passwordProtectionStatusUpdate(status) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.AppEvents
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Two passes: PrinterEventsWithOptions delegates get the error with options, then the
     * one-argument printError queues it again for PrinterEvents delegates. A delegate that
     * implements both interfaces receives both calls.
     */
    override fun printError(error: PrintError, options: Options) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.PrinterEventsWithOptions).printError(error, options) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.PrinterEventsWithOptions
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
        // send the event to the listeners that do not take options
        printError(error)
    }

    /**
     * Mirrors the options variant of printError. It queues the options callback first and the
     * no-argument printSuccess second, but only that queuing order is fixed, not the order in
     * which they run.
     */
    override fun printSuccess(options: Options) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.PrinterEventsWithOptions).printSuccess(options) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.PrinterEventsWithOptions
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
        // send the event to the listeners that do not take options
        printSuccess()
    }

    /**
     * CardBrandDisplay delegates get both readCard and supportedCardBrands through the same kind
     * of checker.
     */
    override fun readCard(usedCard: CardBrands) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.CardBrandDisplay).readCard(usedCard) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.CardBrandDisplay
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * The three strings keep their order of guid, merchant receipt, customer receipt. All are
     * plain strings, so a caller that swaps two of them mislabels the receipts without any error.
     */
    override fun receiptIsReady(guid: String, merchantReceipt: String, customerReceipt: String) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.ReceiptEvent).receiptIsReady(guid, merchantReceipt, customerReceipt)
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.ReceiptEvent
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Same ordering rule as receiptIsReady: guid, then merchantUrl, then customerUrl, with no
     * check on their contents.
     */
    override fun receiptsUploaded(guid: String, merchantUrl: String, customerUrl: String) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.ReceiptUploadingEvent).receiptsUploaded(guid, merchantUrl, customerUrl)
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.ReceiptUploadingEvent
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Adds the delegate once; registering an equal object again leaves the list unchanged. Both
     * branches return true, since ArrayList.add returns true. The lock makes it wait for any event
     * being queued, so the new delegate only gets events sent after it returns.
     */
    @Synchronized
    fun registerEventsDelegate(delegate: Any): Boolean {
        // check that the passed in object is not already in the list before adding it
        if (!delegates.contains(delegate) ) return delegates.add(delegate)
        // Duplicate case: reports true without adding a second entry.
        return true
    }

    /**
     * All four arguments are captured per call and handed unchanged to every ReportResult
     * delegate.
     */
    @Synchronized
    override fun reportResult(type: TypeOfResult, report: String, status: DeviceStatus, device: Device) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.ReportResult).reportResult(type, report, status, device) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.ReportResult
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * InternalEvents.WritingThread receives reset, start and stop as separate runnables, so a
     * start followed at once by a stop may run in either order on the delegate.
     */
    override fun resetWritingThread() {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as InternalEvents.WritingThread).resetWritingThread() }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.WritingThread
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Uses the same checker as unexpectedSafTrasnsactionStatusError, so a
     * GetSafTransactionStatusEvent delegate receives either a status for a reference or the error
     * call.
     */
    override fun safTransactionStatus(
        transactionReference: TransactionReference,
        status: SafTransactionStatus
    ) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.GetSafTransactionStatusEvent).safTransactionStatus(
                        transactionReference,
                        status
                    )
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.GetSafTransactionStatusEvent
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * maximum comes before minimum in both this signature and the delegate call. No range check is
     * made here, so maximum 100 and minimum 10 reach delegates exactly as 100 and 10.
     */
    override fun screenBrightnessChanged(maximum: Int, minimum: Int) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.AppEvents).screenBrightnessChanged(maximum, minimum) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.AppEvents
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * message, dismissible and duration pass through untouched. This class neither times nor hides
     * the message; hiding is the separate hideMessage event.
     */
    override fun showMessage(message: String, dismissible: Boolean, duration: Int) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.MessageHandling).showMessage(message, dismissible, duration)
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.MessageHandling
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * request and device are captured per call and shared by every SignatureRequired delegate.
     */
    @Synchronized
    override fun signatureRequired(request: SignatureRequest, device: Device) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.SignatureRequired).signatureRequired(request, device) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.SignatureRequired
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * accepted is a nullable Boolean forwarded as is, so delegates must handle null as a third
     * case besides true and false.
     */
    override fun signatureResult(accepted: Boolean?) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as InternalEvents.SignatureResult).signatureResult(accepted) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.SignatureResult
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Uses the same UpdateRequired checker as firmwareUpdateRequired and updateRequired; url
     * passes through unchanged.
     */
    override fun softwareUpdateRequired(url: String) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as InternalEvents.Updates).softwareUpdateRequired(url) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.Updates
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Start and stop share InternalEvents.BluetoothReconnectionThread. Because each is queued
     * separately, a stop sent right after a start can run before it.
     */
    override fun startBluetoothReconnectionThread() {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as InternalEvents.BluetoothReconnectionThread).startBluetoothReconnectionThread()
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.BluetoothReconnectionThread
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * One of the three reading-thread events; it carries no arguments.
     */
    override fun startReadingThread() {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as InternalEvents.ReadingThread).startReadingThread() }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.ReadingThread
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Queued like stopWritingThread and resetWritingThread, with no ordering between them once
     * they are on the pool.
     */
    override fun startWritingThread() {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as InternalEvents.WritingThread).startWritingThread() }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.WritingThread
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Counterpart of startBluetoothReconnectionThread, delivered to the same kind of delegate.
     */
    override fun stopBluetoothReconnectionThread() {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as InternalEvents.BluetoothReconnectionThread).stopBluetoothReconnectionThread()
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.BluetoothReconnectionThread
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Queued on the pool, so it may run alongside a finishReadingThread call sent at about the
     * same time.
     */
    override fun stopReadingThread() {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as InternalEvents.ReadingThread).stopReadingThread() }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.ReadingThread
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Carries no arguments and targets InternalEvents.WritingThread delegates only.
     */
    override fun stopWritingThread() {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as InternalEvents.WritingThread).stopWritingThread() }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.WritingThread
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Success counterpart of errorDeletingStoredTransaction, sent to the same
     * DeleteStoredTransactionEvent delegates.
     */
    override fun storedTransactionDeletedSuccessfully(transactionReference: TransactionReference) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.DeleteStoredTransactionEvent).storedTransactionDeletedSuccessfully(
                        transactionReference
                    )
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.DeleteStoredTransactionEvent
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * The cardBrandsList instance is shared by every CardBrandDisplay delegate; no copy is made
     * here.
     */
    override fun supportedCardBrands(cardBrandsList: List<CardBrands>) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.CardBrandDisplay).supportedCardBrands(cardBrandsList) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.CardBrandDisplay
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * The two counts are forwarded unchanged, with no check that one is at most the other; a call
     * with 3 and 10 reaches delegates as 3 and 10.
     */
    override fun transactionForwarded(transactionReference: String,
                                      successfullyForwardedTransaction: Int,
                                      totalStoredTransactions: Int) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.StoredTransactionsForwardingStatus).transactionForwarded(
                        transactionReference,
                        successfullyForwardedTransaction,
                        totalStoredTransactions
                    )
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.StoredTransactionsForwardingStatus
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Goes to the same StoredTransactionsForwardingStatus delegates as the per-transaction events.
     * It may run before the last transactionForwarded runnable has finished.
     */
    override fun transactionForwardingFinished(forwardingTransactionStatus: ForwardingTransactionStatus) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.StoredTransactionsForwardingStatus).transactionForwardingFinished(
                        forwardingTransactionStatus
                    )
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.StoredTransactionsForwardingStatus
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * transactionResult and device are captured per call and shared by all TransactionResultReady
     * delegates.
     */
    @Synchronized
    override fun transactionResultReady(transactionResult: TransactionResult, device: Device) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.TransactionResultReady).transactionResultReady(transactionResult, device)
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.TransactionResultReady
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Overload for callers without an amount. It fills in BigInteger.ZERO and Currency.Unknown and
     * forwards to the four-argument transactionStarted, which does the queuing.
     */
    fun transactionStarted(type: TransactionType, transactionReference: String) {
        this.transactionStarted(type, BigInteger.ZERO, Currency.Unknown, transactionReference)
    }

    /**
     * totalAmount and amountProcessed are both BigInteger and sit side by side; the order of
     * total, then processed, is kept in the delegate call.
     */
    override fun transactionsStoredList(transactionReferences: List<TransactionReference>,
                                        currency: Currency,
                                        totalAmount: BigInteger,
                                        amountProcessed: BigInteger) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.StoredTransactionsEvent).transactionsStoredList(
                        transactionReferences,
                        currency,
                        totalAmount,
                        amountProcessed
                    )
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.StoredTransactionsEvent
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * totalStoredTransactions passes through unchanged; noTransactionsToForward is a separate
     * event, not sent from here.
     */
    override fun transactionsToForward(totalStoredTransactions: Int) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.StoredTransactionsForwardingStatus).transactionsToForward(
                        totalStoredTransactions
                    )
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.StoredTransactionsForwardingStatus
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * status passes through as given; this is the last of the four AppEvents methods.
     */
    override fun unattendedModeStatusUpdate(status: Boolean) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.AppEvents).unattendedModeStatusUpdate(status) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.AppEvents
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Carries no arguments and is the error half of the GetSafTransactionStatusEvent pair.
     */
    override fun unexpectedSafTrasnsactionStatusError() {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.GetSafTransactionStatusEvent).unexpectedSafTrasnsactionStatusError()
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.GetSafTransactionStatusEvent
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Removes the first element equal to delegate. It returns true whether or not the delegate was
     * present, because remove is only called after contains found it. Runnables already queued for
     * the delegate still run after this returns.
     */
    @Synchronized
    fun unregisterEventsDelegate(delegate: Any): Boolean {
        // check that the passed in object exists in the list before removing it
        if (delegates.contains(delegate)) return delegates.remove(delegate)
        // Absent case: nothing to remove, still reported as true.
        return true
    }

    /**
     * The generic update event for UpdateRequired delegates; it has no url, unlike the firmware
     * and software variants.
     */
    override fun updateRequired() {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as InternalEvents.Updates).updateRequired() }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.Updates
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * promptId and option are forwarded as given to every UserPromptResult delegate.
     */
    override fun userPromptResult(promptId: String, option: String) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as InternalEvents.UserPromptResult).userPromptResult(promptId, option) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is InternalEvents.UserPromptResult
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Not an override: a public method of EventHandler that queues success for
     * Events.Misc delegates.
     */
    fun webViewUpdate(success: Boolean) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.Misc).webViewUpdate(success) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.Misc
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Shortest overload. It passes a zero amount, Currency.Unknown and an empty string as
     * reference, then takes the same four-argument path.
     */
    fun transactionStarted(type: TransactionType) {
        this.transactionStarted(type, BigInteger.ZERO, Currency.Unknown, "")
    }

    /**
     * All three transactionStarted overloads end here, so this is the one place that queues
     * TransactionStarted delegates.
     */
    override fun transactionStarted(
        type: TransactionType,
        amount: BigInteger,
        currency: Currency,
        transactionReference: String
    ) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable {
                    (delegate as Events.TransactionStarted).transactionStarted(
                        type,
                        amount,
                        currency,
                        transactionReference
                    )
                }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.TransactionStarted
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Called by the options variant of printError as well as directly, and queues only for
     * PrinterEvents delegates.
     */
    override fun printError(error: PrintError) {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.PrinterEvents).printError(error) }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.PrinterEvents
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }

    /**
     * Reached directly or from printSuccess(options). A delegate implementing both printer
     * interfaces hears success twice when the options variant is used.
     */
    override fun printSuccess() {
        val runner = object : EventRunner {
            override fun getRunnableForDelegate(delegate: Any): Runnable {
                return Runnable { (delegate as Events.PrinterEvents).printSuccess() }
            }
        }
        val checker = object : DelegateChecker {
            override fun shouldExecute(delegate: Any): Boolean {
                return delegate is Events.PrinterEvents
            }
        }
        // send the event to all delegates that implement the interface
        sendEventToDelegate(runner, checker)
    }
}
