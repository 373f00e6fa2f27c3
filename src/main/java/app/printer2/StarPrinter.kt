/*
 * Manages one printer session: opening a connection, printing, reading status and closing. Each
 * public operation returns a Deferred that runs on an IO coroutine scope and holds a lazily
 * created Mutex, so operations run one at a time. Opening finds a raw port, either straight from
 * the configured interface or by retrying stored identifiers across interfaces, and resolves the
 * model and emulation. It then builds a port client and a transport, which later print and status
 * calls reuse through the shared fields. Print and status require a successful open first;
 * otherwise they fail with an invalid-operation exception.
 */
package app.printer2

import android.content.Context
import app.connection.identifier.ConnectionIdentifier
import app.connection.identifier.ConnectionIdentifierStore
import logging.LogUtil
import app.model.PrinterFactory
import app.model.PrinterModelInfo
import app.port.PrinterFactories
import app.port.PrinterPort2
import app.printer6.AddressFormat
import app.printer6.Stopwatch
import app.star.port.RawPort
import printer.star.PrinterTransport
import app.transport.TransportFactory
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarConnectionSettings
import com.starmicronics.stario10.StarIO10ArgumentException
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10InUseException
import com.starmicronics.stario10.StarIO10InvalidOperationException
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.StarIO10UnsupportedModelException
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.starxpandcommand.StarXpandCommandParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The Context is passed on to port opening, model probing and the connection-identifier store
 * lookups.
 */
class StarPrinter(val connectionSettings: StarConnectionSettings, private val context: Context) {

    /**
     * Cached model, emulation and stored settings. It is assigned only at the end of a successful
     * open and is not cleared by disconnect, so a reopen can skip model detection in
     * resolveInformation.
     */
    internal var information: PrinterInformation? = null
        private set
    /**
     * Created on first use by getOrCreateMutex. Every public async operation takes it, so an open,
     * print, status and close never overlap.
     */
    private var mutex: Mutex? = null
    /**
     * Passed to the command parser together with the command text in printAsync.
     */
    internal var openIdentifier: String? = null
        private set
    /**
     * The supervisor parent keeps one failed async operation from cancelling the scope. Its
     * failure surfaces when the caller awaits the returned Deferred.
     */
    private val supervisorJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + supervisorJob)

    /**
     * Built from the connected client and the model in openConnection, and used by sendData. It
     * stays null until an open succeeds.
     */
    private var commandSender: PrinterTransport? = null
    /**
     * The connected client, used for status and close. It is set before connect is called and
     * reset to null if any later open step throws.
     */
    private var printerConnection: PrinterPort2? = null
    /**
     * Timeouts are in milliseconds, since they are compared with and reduced by the Stopwatch's
     * elapsedMillis.
     */
    internal var openTimeout = 10 * 1000
        private set
    internal var statusTimeout = 5 * 1000
        private set
    internal var printTimeout = 30 * 1000
        private set
    private var maintenanceTimeout = 90 * 1000
    private var opened: Boolean = false
    /**
     * Each operation replaces this with a fresh InterfaceErrors. openPort fills it with the
     * per-interface exceptions when every connection attempt fails.
     */
    private var errorReport = InterfaceErrors()

    /**
     * A second open while already opened throws AlreadyOpened inside the coroutine, so the caller
     * sees it on await. The log call runs before the coroutine starts.
     */
    fun openAsync(): Deferred<Unit> {
        LogUtil.d(LogUtil.describe(connectionSettings))
        return scope.async {
            getOrCreateMutex().withLock {
                errorReport = InterfaceErrors()
                if (opened) {
                    val e = StarIO10InvalidOperationException(StarIO10ErrorMessage.AlreadyOpened.c())
                    LogUtil.d(LogUtil.describe(e))
                    throw e
                }
                openConnection(openTimeout)
            }
        }
    }

    /**
     * Every stage gets what is left of one shared budget, timeout minus elapsed time. For example,
     * with 10000 ms in total and 3000 ms spent finding a port, model resolution starts with 7000
     * ms. If anything fails after a port is obtained, the port is closed and removed from
     * PortManager before the exception is rethrown, and opened stays false.
     */
    private fun openConnection(timeout: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()
// Find a candidate phisical layer
        val hint =
            if (connectionSettings.autoSwitchInterface)
                // This returns null when no stored identifier matches, and the code below then
                // opens the configured interface directly. An exception thrown inside it
                // propagates and does not fall back.
                findExistingPort(timeout - stopwatch.elapsedMillis().toInt(), context)
            else
                null

        val port = hint
            ?: PortManager.exclusiveOpenPort(
                connectionSettings.interfaceType,
                connectionSettings.identifier,
                timeout - stopwatch.elapsedMillis().toInt(),
                context
            )
// Discover printer information
        try {
            // If cached information already has a known model and emulation, it may be returned
            // without probing the printer.
            val information = resolveInformation(port, timeout - stopwatch.elapsedMillis().toInt(), context)

            LogUtil.d("information - ${information}")
            if (!PrinterModelInfo.isSupported(information.model)) {
                val e = StarIO10UnsupportedModelException(StarIO10ErrorMessage.NotSupportedModel.c())
                LogUtil.d(LogUtil.describe(e))
                throw e
            }
            val client = PrinterFactories.instance.create(port, information.emulation, information.model)
            printerConnection = client
            client.connect(timeout - stopwatch.elapsedMillis().toInt())
            // This runs only for models that allow interface switching, with the setting enabled.
            // It reads the printer's identifiers over the live client, tags them with the
            // configured identifier, persists them, and attaches them to information. A later open
            // can then use them in findExistingPort once they are complete.
            if (PrinterModelInfo.supportsAutoSwitch(information.model) && connectionSettings.autoSwitchInterface) {
                val index = ConnectionIdentifierStore.fromPort(client, timeout - stopwatch.elapsedMillis().toInt())
                index.setIdentifier(connectionSettings.identifier)
                ConnectionIdentifierStore.save(index, context)
                information.settings = index
            }
            // These fields are published only after every step above succeeds, and opened is set
            // last.
            this.information = information
            commandSender = TransportFactory.instance.create(client, information.model)
            opened = true
        } catch (ex: Exception) {
            port.close()
            PortManager.removeOpenPort(port)
            printerConnection = null
            throw ex
        }
    }

    /**
     * The printer is probed when the model or emulation is Unknown, or when an earlier estimation
     * is still pending. Otherwise the cached object is returned as it is. The returned object is
     * the cached instance itself, and it is modified in place when probing runs.
     */
    private fun resolveInformation(
        exclusivePort: RawPort, timeout: Int, context: Context,
    ): PrinterInformation {
        val sw = Stopwatch()
        sw.startIfIdle()
        val initial = information ?: PrinterInformation()
        val estimateInProgress = initial.modelEstimation?.isPending() ?: false
        if (initial.model == StarPrinterModel.Unknown ||
            initial.emulation == StarPrinterEmulation.Unknown ||
            estimateInProgress
        ) {
            val printer = PrinterFactory.instance.create(exclusivePort, context)
            // The probe gets only the remaining part of this method's timeout. If it still reports
            // Unknown for the model or emulation, the model is treated as unsupported.
            printer.setStatus(timeout - sw.elapsedMillis().toInt())
            if (printer.result.model == StarPrinterModel.Unknown ||
                printer.emulation == StarPrinterEmulation.Unknown
            ) {
                val ex = StarIO10UnsupportedModelException(StarIO10ErrorMessage.NotSupportedModel.c())
                LogUtil.d(LogUtil.describe(ex))
                throw ex
            }
            initial.modelEstimation = printer.result
            initial.model = printer.result.model
            initial.emulation = printer.emulation
        }
        return initial
    }

    /**
     * Connection attempts run in rounds. Each round first tries the base interface with the base
     * identifier, then the stored USB, Bluetooth and LAN identifiers. It skips the interface equal
     * to the base type and any entry equal to "Unavailable__DefinedByStar". Per-attempt timeouts
     * grow each round: 2000+1000·i ms for USB and Bluetooth, 1000+1000·i ms for LAN. The loop
     * stops at the first port opened or once the elapsed time passes the budget.
     */
    private fun openPort(
        baseInterfaceType: InterfaceType,
        baseIdentifier: String,
        connectionIdentifier: ConnectionIdentifier,
        timeout: Int,
        context: Context,
    ): RawPort {
        val stopwatch = Stopwatch()
        stopwatch.startIfIdle()
// Ethernet
        val lanAddress = connectionIdentifier.getLanAddress()
        val lanName = connectionIdentifier.getLanName()
// Bluetooth
        val bluetoothIdentifier = connectionIdentifier.getBluetoothIdentifier()
        val usbIdentifier = connectionIdentifier.getUsbIdentifier()
        // All four stored identifiers must be present; a single null one aborts before any
        // attempt.
        if (lanAddress == null || lanName == null || bluetoothIdentifier == null || usbIdentifier == null) {
            val ex = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
            LogUtil.d(LogUtil.describe(ex))
            throw ex
        }
        // Holds the latest StarIO10Exception per interface for errorReport. Other exception types
        // are caught but not recorded.
        val exceptionList = mutableMapOf<InterfaceType, StarIO10Exception?>(
            InterfaceType.Lan to null,
            InterfaceType.Bluetooth to null,
            InterfaceType.Usb to null,
            InterfaceType.BluetoothLE to null,
        )
        var result: RawPort? = null
        for (i in 0 until Integer.MAX_VALUE) {
            val unitTimeout = 2 * 1000 + i * 1000
            val lanUnitTimeout = 1 * 1000 + i * 1000
            if (baseInterfaceType == InterfaceType.Lan) {
                // 1) Connection "Port base type (Ethernet) - identifier (target identifier)".
                try {
                    // The per-attempt timeout is capped to what remains. With a 10000 ms budget,
                    // 9500 ms elapsed and a lanUnitTimeout of 1000, the sum is not below 10000, so
                    // the attempt gets 500 ms.
                    val localizedTimeout = if (stopwatch.elapsedMillis() + lanUnitTimeout < timeout) {
                        lanUnitTimeout
                    } else {
                        timeout - stopwatch.elapsedMillis().toInt()
                    }
                    // The stored LAN address and name are added only when they differ from the
                    // normalized base identifier. This avoids a second parallel attempt at the
                    // same target.
                    val normalizedIdentifier = AddressFormat.normalize(baseIdentifier)
                    val lanAddresses = mutableListOf(baseIdentifier).apply {
                        if (lanAddress != "Unavailable__DefinedByStar"
                            && lanAddress != normalizedIdentifier) {
                            add(lanAddress)
                        }
                        if (lanName != "Unavailable__DefinedByStar"
                            && lanName != normalizedIdentifier) {
                            add(lanName)
                        }
                    }
                    result = openPortParallel(InterfaceType.Lan, lanAddresses, localizedTimeout, context)
                } catch (e: StarIO10Exception) {
                    exceptionList.set(baseInterfaceType, e)
                } catch (ex: Exception) {
                }
            } else {
                // 2) Connection "Port base type (other than Ethernet) - identifier (target identifier)".
                try {
                    val localizedTimeout = if (stopwatch.elapsedMillis() + unitTimeout < timeout) {
                        unitTimeout
                    } else {
                        timeout - stopwatch.elapsedMillis().toInt()
                    }
                    result = PortManager.exclusiveOpenPort(baseInterfaceType, baseIdentifier, localizedTimeout, context)
                } catch (e: StarIO10Exception) {
                    exceptionList.set(baseInterfaceType, e)
                } catch (ex: Exception) {
                }
            }
            if (result != null) break
            // Time is checked after each step, so a round can stop partway through without trying
            // the remaining interfaces.
            if (timeout < stopwatch.elapsedMillis()) {
                break
            }

            // 3) Connection "USB identifier (connection history)".
            if (baseInterfaceType != InterfaceType.Usb && usbIdentifier != "Unavailable__DefinedByStar") {
                try {
                    val localizedTimeout = if (stopwatch.elapsedMillis() + unitTimeout < timeout) {
                        unitTimeout
                    } else {
                        timeout - stopwatch.elapsedMillis().toInt()
                    }
                    result = PortManager.exclusiveOpenPort(InterfaceType.Usb, usbIdentifier, localizedTimeout, context)
                } catch (e: StarIO10Exception) {
                    exceptionList.set(InterfaceType.Usb, e)
                } catch (ex: Exception) {
                }
            }
            if (result != null) break
            if (timeout < stopwatch.elapsedMillis()) {
                break
            }

            // 4) Connection "Bluetooth identifier (connection history)".
            if (baseInterfaceType != InterfaceType.Bluetooth
                && bluetoothIdentifier != "Unavailable__DefinedByStar") {
                try {
                    val localizedTimeout = if (stopwatch.elapsedMillis() + unitTimeout < timeout) {
                        unitTimeout
                    } else {
                        timeout - stopwatch.elapsedMillis().toInt()
                    }
                    result = PortManager.exclusiveOpenPort(InterfaceType.Bluetooth, bluetoothIdentifier, localizedTimeout, context)
                } catch (e: StarIO10Exception) {
                    exceptionList.set(InterfaceType.Bluetooth, e)
                } catch (ex: Exception) {
                }
            }
            if (result != null) break
            if (timeout < stopwatch.elapsedMillis()) {
                break
            }

            // 5) Connection "Lan identifier (connection history)".
            if (baseInterfaceType != InterfaceType.Lan) {
                try {
                    val localizedTimeout = if (stopwatch.elapsedMillis() + lanUnitTimeout < timeout) {
                        lanUnitTimeout
                    } else {
                        timeout - stopwatch.elapsedMillis().toInt()
                    }
                    // If both entries equal the sentinel, the list is empty and openPortParallel
                    // throws, so this step fails without opening anything.
                    val lanAddresses = mutableListOf<String>().apply {
                        if (lanAddress != "Unavailable__DefinedByStar")
                            add(lanAddress)
                        if (lanName != "Unavailable__DefinedByStar")
                            add(lanName)
                    }
                    result = openPortParallel(InterfaceType.Lan, lanAddresses, localizedTimeout, context)
                } catch (e: StarIO10Exception) {
                    exceptionList.set(InterfaceType.Lan, e)
                } catch (ex: Exception) {
                }
            }
            if (result != null) break
            if (timeout < stopwatch.elapsedMillis()) {
                break
            }
        }

        // Stop connection and Throw Exception
        if (result == null) {
            // The per-interface exceptions are published through errorReport, and the caller gets
            // a single OpenFailed communication exception.
            errorReport = InterfaceErrors()
            errorReport.errors = exceptionList
            val e = StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.c())
            LogUtil.d(LogUtil.describe(e))
            throw e
        }
        return result
    }




    // Tries all identifiers at once; the first port that opens wins and the other attempts are cancelled.
    private fun openPortParallel(
        interfaceType: InterfaceType,
        identifiers: List<String>,
        timeout: Int,
        context: Context,
    ): RawPort {
        // Each identifier gets its own SupervisorJob and scope, so one job can be cancelled
        // without affecting the others. The three locks guard the lists because the launched
        // coroutines run on IO threads at the same time.
        val toDoList = arrayListOf<Job>();
        val toDoListLock = ReentrantLock()
        val portList = ArrayList<RawPort>()
        val portListLock: ReentrantLock = ReentrantLock()
        val errorList = ArrayList<StarIO10Exception>()
        val errorListLock: ReentrantLock = ReentrantLock()
        for (identifier in identifiers) {
            val subscribeToActiveWork = SupervisorJob()
            toDoListLock.withLock {
                toDoList.add(subscribeToActiveWork)
            }
            val subordinateScope = CoroutineScope(Dispatchers.IO + subscribeToActiveWork)
            // When an open succeeds, the coroutine adds its port and cancels every other job. Two
            // opens can still both succeed before cancellation takes effect; the extra ports are
            // closed further down.
            subordinateScope.launch {
                try {
                    val port: RawPort = PortManager.exclusiveOpenPort(interfaceType, identifier, timeout, context)
                    portListLock.withLock {
                        portList.add(port)
                    }
                    toDoListLock.withLock {
                        toDoList.forEach {
                            if (it != subscribeToActiveWork)
                                it.cancel()
                        }
                    }
                } catch (e: StarIO10Exception) {
                    errorListLock.withLock {
                        errorList.add(e)
                    }
                } catch (ex: Exception) {
                } finally {
                    toDoListLock.withLock {
                        // complete() lets the job finish once this coroutine ends. The polling
                        // loop below depends on that to see isCompleted become true.
                        subscribeToActiveWork.complete()
                    }
                }
            }
        }
        // This blocks the calling thread, polling every 10 ms, until each job has completed or
        // been cancelled.
        toDoList.forEach {
            while (!it.isCompleted) {
                Thread.sleep(10)
            }
        }
        if (portList.size > 0) {
            // The first port added wins. Any later ones are closed and removed from PortManager,
            // so only one exclusive port stays registered.
            val result = portListLock.withLock {
                portList.drop(1).forEach {
                    it.close()
                    PortManager.removeOpenPort(it)
                }
                portList[0]
            }
            return result
        }
        errorListLock.withLock {
            // Errors are chosen in priority order. The first choice is the first error that is
            // neither NotFound nor an in-use-by-another-process error with error code None. The
            // next is the first error that is not that in-use case, and the last resort is the
            // final error in the list. For example, [NotFound, InUse(another process, None)]
            // reports NotFound. An empty list throws an unknown exception.
            var ex: StarIO10Exception? = errorList.find {
                it !is StarIO10NotFoundException
                        && !(it is StarIO10InUseException
                        && it.message == StarIO10ErrorMessage.TheDeviceIsInUseByAnotherProcess.c()
                        && it.errorCode == StarIO10ErrorCode.None)
            }
            if (ex == null) {
                ex = errorList.find { !(it is StarIO10InUseException
                        && it.message == StarIO10ErrorMessage.TheDeviceIsInUseByAnotherProcess.c()
                        && it.errorCode == StarIO10ErrorCode.None)
                }
                if (ex == null) {
                    ex = errorList.findLast { true }
                    if (ex == null) {
                        val unknown = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
                        LogUtil.d(LogUtil.describe(unknown))
                        throw unknown
                    }
                }
            }
            throw ex
        }
    }

    /**
     * Closing when not opened only resets errorReport and does not throw, so repeated closes are
     * allowed.
     */
    fun closeAsync(): Deferred<Unit> {
        LogUtil.d(LogUtil.describeCall())
        return scope.async {
            getOrCreateMutex().withLock {
                errorReport = InterfaceErrors()
                if (opened) {
                    disconnect()
                }
            }
        }
    }

    /**
     * Only the client is closed and released in PortManager. information and commandSender keep
     * their values, and the cached information is what lets a reopen skip model detection.
     */
    private fun disconnect() {
        printerConnection?.close()
        printerConnection?.let { PortManager.closePort(it) }
        opened = false
    }

    /**
     * The text is turned into bytes by a parser built for the cached emulation and model, then
     * sent through the transport with printTimeout.
     */
    fun printAsync(command: String): Deferred<Unit> {
        LogUtil.d(LogUtil.describe(command))
        return scope.async {
            getOrCreateMutex().withLock {
                errorReport = InterfaceErrors()

                if (!opened) {
                    val e = StarIO10InvalidOperationException(StarIO10ErrorMessage.NotOpened.c())
                    LogUtil.d(LogUtil.describe(e))
                    throw e
                }

                // Opening sets information before opened, so this null check guards a state the
                // open path does not produce.
                val item = information
                if (item == null) {
                    val e = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
                    LogUtil.d(LogUtil.describe(e))
                    throw e
                }
                val commandFormat = StarXpandCommandParser(item.emulation, item.model)
                val commands = commandFormat.a(command, openIdentifier).toList()
                sendData(commands, printTimeout)
            }
        }
    }

    /**
     * Follows the same pattern as printAsync: take the mutex, reset errorReport, require an open
     * session, then query the client with statusTimeout.
     */
    fun getStatusAsync(): Deferred<StarPrinterStatus> {
        LogUtil.d(
            LogUtil.describeCall()
        )
        return scope.async {
            return@async getOrCreateMutex().withLock {
                val retval: StarPrinterStatus
                errorReport = InterfaceErrors()

                if (!opened) {
                    val e = StarIO10InvalidOperationException(StarIO10ErrorMessage.NotOpened.c())
                    LogUtil.d(LogUtil.describe(e))
                    throw e
                }

                retval = getStatus(statusTimeout)
                retval
            }
        }
    }

    /**
     * The status comes straight from the connected client. A null client is reported as an unknown
     * exception rather than as not-opened.
     */
    private fun getStatus(timeout: Int): StarPrinterStatus {
        val status: StarPrinterStatus
        val connection = printerConnection
        if (connection == null) {
            val unknown = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
            LogUtil.d(LogUtil.describe(unknown))
            throw unknown
        }
        status = connection.status(timeout)
        return status
    }


    /**
     * The transport is expected to exist whenever opened is true, since both are set at the end of
     * the same successful open.
     */
    private fun sendData(data: List<Byte>, timeout: Int) {
        val sender = commandSender
        if (sender == null) {
            val e = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
            LogUtil.d(LogUtil.describe(e))
            throw e
        }
        sender.send(data, timeout)
    }

    /**
     * The settings from cached information are looked up first. On a miss, a ConnectionIdentifier
     * is built from the configured interface and identifier, normalized, and looked up in the
     * store. Only LAN, Bluetooth and USB are accepted; other interface types throw an argument
     * exception. The result may be null.
     */
    fun findConnectionIdentifier(context: Context): ConnectionIdentifier? {
        val existing = information?.let {
            ConnectionIdentifierStore.findMatching(it.settings, context)
        }
        if (existing != null)
            return existing

        val identifiers = ConnectionIdentifier()
        when (connectionSettings.interfaceType) {
            InterfaceType.Lan -> identifiers.setLan(connectionSettings.identifier)
            InterfaceType.Bluetooth -> identifiers.setBluetooth(connectionSettings.identifier)
            InterfaceType.Usb -> identifiers.setUsb(connectionSettings.identifier)
            else -> {
                val e = StarIO10ArgumentException(StarIO10ErrorMessage.NotSupportedInterface.c())
                LogUtil.d(LogUtil.describe(e))
                throw e
            }
        }
        identifiers.setIdentifier(connectionSettings.identifier)
        identifiers.normalize()
        return ConnectionIdentifierStore.findMatching(identifiers, context)
    }


    /**
     * Cached settings are used only when complete; otherwise the store is searched. A null result
     * skips openPort, and openConnection falls back to a direct open.
     */
    private fun findExistingPort(timeout: Int, context: Context): RawPort? =
        (information?.takeIf { it.settings.isComplete() }?.settings ?: findConnectionIdentifier(context))?.let {
            openPort(
                connectionSettings.interfaceType,
                connectionSettings.identifier,
                it,
                timeout,
                context
            )
        }

    /**
     * Synchronized so that two threads making the first call together cannot each create and keep
     * a different Mutex.
     */
    @Synchronized
    private fun getOrCreateMutex(): Mutex {
        return mutex ?: Mutex().also { mutex = it }
    }

    /**
     * Formats the three timeouts, the connection settings and the cached information for logs.
     */
    override fun toString(): String =
        "openTimeout : ${openTimeout}, getStatusTimeout : ${statusTimeout}, printTimeout : ${printTimeout}, connectionSettings : {${connectionSettings}}, information : {${information}}"
}
