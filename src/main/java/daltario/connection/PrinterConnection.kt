/*
 * Manages one connection to a Star printer: opening it, reading its status, sending StarXpand
 * command text and closing it. The public async methods run on a private coroutine scope and take
 * one shared mutex, so open, status, send and disconnect never overlap on one instance. Opening
 * goes through connectInternal, which may first search for the printer using stored port settings,
 * then identifies the model and emulation, builds a handle and a command sender, and only then
 * marks the connection opened. Every stage draws on one shared time budget: each step gets
 * whatever the stopwatch says is left.
 */
package daltario.connection

import android.content.Context
import settings.PortSettings
import settings.PortSettingsFactory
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
import logging.LogUtil
import app.port.Port
import handle.PrinterHandleFactory
import kotlin.concurrent.withLock
import kotlinx.coroutines.CompletableJob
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
import model.PrinterCreator
import app.printer5.PrinterModelInfo
import port.PrinterPort
import app.callback.IndexedListCallback
import app.callback.PrinterFactory
import app.timer.Stopwatch
import util.DeviceNameResolver

/**
 * Keeps the cached printer information, handle, sender and opened flag as mutable state; only code
 * running under the mutex changes that state, except the lazy creation of the mutex itself.
 */
class PrinterConnection(val connectionSettings: StarConnectionSettings, private val context: Context) {
    /**
     * Created lazily by getMutex and then reused, so every async call locks the same instance.
     */
    private var mutex: Mutex? = null
    /**
     * Cached after a successful open and read again by later opens, so resolveInformation and
     * findPort can reuse the model, emulation and port settings found earlier.
     */
    var printerInfo: PrinterInformation? = null
        private set
    var language: String? = null
        private set
    private var printerHandle: Port? = null
    private var commandSender: IndexedListCallback? = null
    /**
     * Becomes true only at the end of a fully successful connectInternal, and false in disconnect;
     * openAsync, getStatusAsync and sendCommand all check it first.
     */
    private var opened: Boolean = false
    /**
     * A SupervisorJob, so a failed async call does not cancel the scope, and later calls on the
     * same instance still run.
     */
    private val job: CompletableJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    /**
     * All timeouts are in milliseconds, because they are compared with and reduced by
     * Stopwatch.elapsedMillis.
     */
    var openTimeout: Int = 10_000
        private set
    var statusTimeout: Int = 5_000
        private set
    var printTimeout: Int = 30_000
        private set
    private var idleTimeout: Int = 90_000

    /**
     * Replaced with an empty log at the start of every public async call, and filled only when
     * searchPortByInterface fails, so it holds the errors of the latest failed search.
     */
    private var interfaceErrors = InterfaceErrorLog()

    /**
     * Synchronized, so two threads calling at once cannot each create their own Mutex and bypass
     * each other's lock.
     */
    @Synchronized
    private fun getMutex(): Mutex {
        if (mutex == null) {
            mutex = Mutex()
        }
        return mutex!!
    }

    /**
     * Each step is given timeout minus the time already used. With 10000 ms, if the search takes
     * 4000 ms, resolveInformation gets 6000 ms, and later steps get less.
     */
    private fun connectInternal(timeout: Int) {
        var port: PrinterPort? = null
        val sw = Stopwatch()
        sw.startIfNotStarted()

        // When autoSwitchInterface is set, the stored-settings search runs first. A null result
        // falls back to a direct open, but a failed search throws and ends the open here, before
        // the try below.
        if (connectionSettings.autoSwitchInterface) {
            port = findPort(timeout - sw.elapsedMillis().toInt(), context)
        }
        if (port == null) {
            port = PortManager.opener.openPort(connectionSettings.interfaceType, connectionSettings.identifier, timeout - sw.elapsedMillis().toInt(), context)
        }

        // Any failure from here on closes and releases the port and clears the handle, leaving
        // opened false, so a later openAsync starts from nothing.
        try {
            val info = resolveInformation(port, timeout - sw.elapsedMillis().toInt(), context)

            LogUtil.d("information - $info")

            // Checked again even when resolveInformation returned cached information, because the
            // cached model may be one this code does not support.
            if (!PrinterModelInfo.isSupported(info.model())) {
                val e = StarIO10UnsupportedModelException(StarIO10ErrorMessage.NotSupportedModel.message)
                LogUtil.d(LogUtil.describe(e))
                throw e
            }

            printerHandle = PrinterHandleFactory.create(port, info.emulation(), info.model())
            printerHandle!!.setTimeout(timeout - sw.elapsedMillis().toInt())

            // Only for models that need it, and only on the autoSwitchInterface path: the settings
            // are read from the printer, named after the identifier, saved, and stored in the info,
            // so a later findPort can use them.
            if (PrinterModelInfo.requiresSettings(info.model()) && connectionSettings.autoSwitchInterface) {
                val portSettings = PortSettingsFactory.fromPrinter(printerHandle!!, timeout - sw.elapsedMillis().toInt())
                portSettings.setName(connectionSettings.identifier)
                PortSettingsFactory.save(portSettings, context)
                info.updatePortSettings(portSettings)
            }

            // These assignments come after every step that can throw, so opened is never true with
            // a missing handle or sender.
            printerInfo = info
            commandSender = PrinterFactory.create(printerHandle!!, info.model())
            opened = true
        } catch (e: Exception) {
            port.close()
            PortManager.opener.release(port)
            printerHandle = null
            throw e
        }
    }

    /**
     * Closes the handle and hands it back to the opener. With no handle, both calls are skipped
     * and only the flag is cleared.
     */
    private fun disconnect() {
        printerHandle?.close()
        printerHandle?.let { PortManager.opener.close(it) }
        opened = false
    }

    /**
     * Does nothing if the connection is not open, so it is safe to call twice; the cached
     * printerInfo is kept for the next open.
     */
    fun disconnectAsync(): Deferred<Unit> {
        LogUtil.d(LogUtil.describeCall())
        return scope.async {
            getMutex().withLock {
                interfaceErrors = InterfaceErrorLog()
                if (opened) {
                    disconnect()
                }
            }
        }
    }

    /**
     * Fails with NotOpened before any I/O if the connection is closed. Otherwise it reads the
     * status with statusTimeout while holding the mutex.
     */
    fun getStatusAsync(): Deferred<PrinterStatus> {
        LogUtil.d(LogUtil.describeCall())
        return scope.async {
            getMutex().withLock {
                interfaceErrors = InterfaceErrorLog()
                if (opened) {
                    getStatus(statusTimeout)
                } else {
                    val e = StarIO10InvalidOperationException(StarIO10ErrorMessage.NotOpened.message)
                    LogUtil.d(LogUtil.describe(e))
                    throw e
                }
            }
        }
    }

    /**
     * Rejects a second open on an open connection with AlreadyOpened rather than reconnecting;
     * connectInternal gets the full openTimeout.
     */
    fun openAsync(): Deferred<Unit> {
        LogUtil.d(LogUtil.describeCall(connectionSettings))
        return scope.async {
            getMutex().withLock {
                interfaceErrors = InterfaceErrorLog()
                if (opened) {
                    val e = StarIO10InvalidOperationException(StarIO10ErrorMessage.AlreadyOpened.message)
                    LogUtil.d(LogUtil.describe(e))
                    throw e
                } else {
                    connectInternal(openTimeout)
                }
            }
        }
    }

    /**
     * The command is parsed for the cached emulation and model, together with the language value
     * as it stands. The parsed text is sent as a list with printTimeout, all under the mutex.
     */
    fun sendCommand(command: String): Deferred<Unit> {
        LogUtil.d(LogUtil.describeCall(command))
        return scope.async {
            getMutex().withLock {
                interfaceErrors = InterfaceErrorLog()
                if (opened) {
                    // printerInfo is set in the same step as opened, so this null branch is
                    // reached only if that state is out of step.
                    printerInfo?.let { info ->
                        val parser = StarXpandCommandParser(info.emulation(), info.model())
                        val commandText = parser.parseCommand(command, language)
                        sendPrintData(commandText.toList(), printTimeout)
                    } ?: run {
                        val e = StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState())
                        LogUtil.d(LogUtil.describe(e))
                        throw e
                    }
                } else {
                    val e = StarIO10InvalidOperationException(StarIO10ErrorMessage.NotOpened.message)
                    LogUtil.d(LogUtil.describe(e))
                    throw e
                }
            }
        }
    }

    /**
     * The printer is queried only if the cached status is offline or the model or emulation is
     * unknown. Otherwise the cached information is returned without I/O. The same object is
     * updated in place.
     */
    private fun resolveInformation(port: PrinterPort, timeout: Int, context: Context): PrinterInformation {
        val sw = Stopwatch()
        sw.startIfNotStarted()

        val info = printerInfo ?: PrinterInformation()

        if (((info.status()?.isOffline() ?: false) || info.model() == StarPrinterModel.Unknown || info.emulation() == StarPrinterEmulation.Unknown)) {
            val printer = PrinterCreator.create(port, context)
            printer.setTimeout(timeout - sw.elapsedMillis().toInt())
            // A printer that still reports an unknown model or emulation after the query is
            // rejected as unsupported instead of being cached.
            if (printer.modelInfo().model() == StarPrinterModel.Unknown || printer.emulation() == StarPrinterEmulation.Unknown) {
                val e = StarIO10UnsupportedModelException(StarIO10ErrorMessage.NotSupportedModel.message)
                LogUtil.d(LogUtil.describe(e))
                throw e
            }

            info.updateModelInfo(printer.modelInfo())
            info.updateModel(printer.modelInfo().model())
            info.updateEmulation(printer.emulation())
        }
        return info
    }

    /**
     * Throws an unknown-error exception when there is no handle rather than returning a status.
     */
    private fun getStatus(timeout: Int): PrinterStatus {
        printerHandle?.let {
            return it.readStatus(timeout)
        }
        val e = StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState())
        LogUtil.d(LogUtil.describe(e))
        throw e
    }

    /**
     * Prefers settings made from the cached information. Otherwise it builds settings from the
     * connection's LAN, Bluetooth or USB identifier. Any other interface type throws, so this path
     * never returns settings for it.
     */
    private fun createPortSettings(context: Context): PortSettings? {
        var portSettings = printerInfo?.let {
            PortSettingsFactory.create(it.portSettings(), context)
        }

        if (portSettings == null) {
            portSettings = PortSettings()
            when (connectionSettings.interfaceType) {
                InterfaceType.Lan -> portSettings.setLan(connectionSettings.identifier)
                InterfaceType.Bluetooth -> portSettings.setBluetooth(connectionSettings.identifier)
                InterfaceType.Usb -> portSettings.setUsb(connectionSettings.identifier)
                else -> {
                    val e = StarIO10ArgumentException(StarIO10ErrorMessage.NotSupportedInterface.message)
                    LogUtil.d(LogUtil.describe(e))
                    throw e
                }
            }
            portSettings.setName(connectionSettings.identifier)
            portSettings.apply()
            portSettings = PortSettingsFactory.create(portSettings, context)
        }

        return portSettings
    }

    /**
     * Cached port settings are used only when isValid() holds; otherwise new ones come from
     * createPortSettings.
     */
    private fun findPort(timeout: Int, context: Context): PrinterPort? {
        val portSettings = if (printerInfo?.portSettings()?.isValid() == true) {
            printerInfo?.portSettings()
        } else {
            createPortSettings(context)
        }

        return portSettings?.let {
            searchPortByInterface(connectionSettings.interfaceType, connectionSettings.identifier, it, timeout, context)
        }
    }

    /**
     * Tries the requested interface first, then falls back to USB, Bluetooth and LAN using the
     * names stored in the port settings. It repeats these rounds until a port opens or the timeout
     * runs out.
     */
    private fun searchPortByInterface(type: InterfaceType, identify: String, portSettings: PortSettings, timeout: Int, context: Context): PrinterPort {
        var port: PrinterPort? = null
        val sw = Stopwatch()
        sw.startIfNotStarted()

        val lanAddress = portSettings.lanAddress()
        val lanName = portSettings.lanName()
        val bluetoothName = portSettings.bluetoothName()
        val usbName = portSettings.usbName()

        // Every stored name must be present before searching starts, even names for interfaces
        // that will be skipped.
        if (lanAddress == null || lanName == null || bluetoothName == null || usbName == null) {
            val e = StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState())
            LogUtil.d(LogUtil.describe(e))
            throw e
        }

        // Holds at most one exception per interface: a later failure on the same interface
        // replaces the earlier one.
        val errors = mutableMapOf<InterfaceType, StarIO10Exception?>(
            Pair(InterfaceType.Lan, null),
            Pair(InterfaceType.Bluetooth, null),
            Pair(InterfaceType.Usb, null),
            Pair(InterfaceType.BluetoothLE, null)
        )

        var step = 0
        while (true) {
            // Each round gives attempts one more second. Round 0 uses 1000 ms for LAN and 2000 ms
            // for the others; round 2 uses 3000 and 4000 ms.
            val nextPollingTimeoutMillis = step * 1000
            val portOpenTimeout = nextPollingTimeoutMillis + 1000
            val searchTimeout = nextPollingTimeoutMillis + 2000

            if (type == InterfaceType.Lan) {
                try {
                    // The per-attempt time is clamped to what is left. With a 10000 ms budget and
                    // 9500 ms used, a 3000 ms attempt gets 500 ms.
                    val searchTimeoutMillis = if (sw.elapsedMillis() + portOpenTimeout < timeout) {
                        portOpenTimeout
                    } else {
                        timeout - sw.elapsedMillis().toInt()
                    }
                    // The identifier is always searched. The stored LAN address and name are added
                    // only when they are not the "Unavailable__DefinedByStar" marker and differ
                    // from the resolved value of the identifier.
                    val lookupResult = DeviceNameResolver.instance.resolve(identify)
                    val searchWords = arrayListOf(identify).apply {
                        if (lanAddress != "Unavailable__DefinedByStar" && lanAddress != lookupResult) {
                            add(lanAddress)
                        }
                        if (lanName != "Unavailable__DefinedByStar" && lanName != lookupResult) {
                            add(lanName)
                        }
                    }
                    port = openPortParallel(type, searchWords, searchTimeoutMillis, context)
                } catch (e: StarIO10Exception) {
                    errors[type] = e
                } catch (_: Exception) {
                }
            } else {
                try {
                    val searchTimeoutMillis = if (sw.elapsedMillis() + searchTimeout < timeout) {
                        searchTimeout
                    } else {
                        timeout - sw.elapsedMillis().toInt()
                    }
                    port = PortManager.opener.openPort(type, identify, searchTimeoutMillis, context)
                } catch (e: StarIO10Exception) {
                    errors[type] = e
                } catch (_: Exception) {
                }
            }

            if (port != null) {
                break
            }

            // The budget is checked after each attempt, so the total can run over timeout by up to
            // one attempt's length.
            if (timeout < sw.elapsedMillis()) {
                break
            }

            // fall back to the printer's other known interfaces
            try {
                // The USB fallback is skipped when USB was the requested interface or no USB name
                // is stored.
                if (type != InterfaceType.Usb && usbName != "Unavailable__DefinedByStar") {
                    val searchTimeoutMillis = if (sw.elapsedMillis() + searchTimeout < timeout) {
                        searchTimeout
                    } else {
                        timeout - sw.elapsedMillis().toInt()
                    }
                    port = PortManager.opener.openPort(InterfaceType.Usb, usbName, searchTimeoutMillis, context)
                }
            } catch (e: StarIO10Exception) {
                errors[InterfaceType.Usb] = e
            } catch (_: Exception) {
            }

            if (port != null || timeout < sw.elapsedMillis()) {
                break
            }

            try {
                // The Bluetooth fallback is skipped when Bluetooth was the requested interface or
                // no Bluetooth name is stored.
                if (type != InterfaceType.Bluetooth && bluetoothName != "Unavailable__DefinedByStar") {
                    val searchTimeoutMillis = if (sw.elapsedMillis() + searchTimeout < timeout) {
                        searchTimeout
                    } else {
                        timeout - sw.elapsedMillis().toInt()
                    }
                    port = PortManager.opener.openPort(InterfaceType.Bluetooth, bluetoothName, searchTimeoutMillis, context)
                }
            } catch (e: StarIO10Exception) {
                errors[InterfaceType.Bluetooth] = e
            } catch (_: Exception) {
            }

            if (port != null || timeout < sw.elapsedMillis()) {
                break
            }

            try {
                // The LAN fallback searches the stored address and name in parallel. If both are
                // the marker, the list is empty.
                if (type != InterfaceType.Lan) {
                    val searchTimeoutMillis = if (sw.elapsedMillis() + portOpenTimeout < timeout) {
                        portOpenTimeout
                    } else {
                        timeout - sw.elapsedMillis().toInt()
                    }
                    val searchWords = arrayListOf<String>().apply {
                        if (lanAddress != "Unavailable__DefinedByStar") {
                            add(lanAddress)
                        }
                        if (lanName != "Unavailable__DefinedByStar") {
                            add(lanName)
                        }
                    }
                    port = openPortParallel(InterfaceType.Lan, searchWords, searchTimeoutMillis, context)
                }
            } catch (e: StarIO10Exception) {
                errors[InterfaceType.Lan] = e
            } catch (_: Exception) {
            }

            if (port != null || timeout < sw.elapsedMillis()) {
                break
            }

            step++
        }

        // On failure, the per-interface errors are published through interfaceErrors before a
        // general OpenFailed exception is thrown.
        if (port == null) {
            interfaceErrors = InterfaceErrorLog()
            interfaceErrors.setErrors(errors)

            val e = StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message)
            LogUtil.d(LogUtil.describe(e))

            throw e
        }

        return port
    }

    /**
     * Starts one coroutine per search word, returns the first port found, and blocks the calling
     * thread until every task has finished. If none succeeds, it throws the most telling error.
     */
    private fun openPortParallel(type: InterfaceType, list: List<String>, timeout: Int, context: Context): PrinterPort? {
        val result = arrayListOf<PrinterPort>()
        val resultLock = ReentrantLock()
        val errors = arrayListOf<StarIO10Exception>()
        val errorsLock = ReentrantLock()
        val jobs = arrayListOf<Job>()
        val jobsLock = ReentrantLock()

        // create search tasks
        for (searchWord in list) {
            // Each task has its own job, so a successful task can cancel only its siblings.
            val job = SupervisorJob()
            jobsLock.withLock {
                jobs.add(job)
            }
            // start search task
            CoroutineScope(Dispatchers.Default + job).launch {
                try {
                    val newPort = PortManager.opener.openPort(type, searchWord, timeout, context)
                    resultLock.withLock {
                        result.add(newPort)
                    }
                    // cancel the other tasks once one search has found a port
                    jobsLock.withLock {
                        for (otherJob in jobs) {
                            if (otherJob != job) {
                                otherJob.cancel()
                            }
                        }
                    }
                } catch (e: StarIO10Exception) {
                    errorsLock.withLock {
                        errors.add(e)
                    }
                } catch (_: Exception) {
                } finally {
                    // Completing the job in finally ends the wait loop below whether the task
                    // succeeded, failed or was cancelled.
                    jobsLock.withLock {
                        job.complete()
                    }
                }
            }
        }

        // wait finished all search task
        jobs.forEach { job ->
            while (job.isActive) {
                Thread.sleep(10)
            }
        }

        // at last, if found port, return it
        resultLock.withLock {
            // If several tasks succeed before they are cancelled, only the first port added is
            // returned.
            if (result.size > 0) {
                for (extraPort in result.drop(1)) {
                    extraPort.close()
                    PortManager.opener.release(extraPort)
                }
                return result[0]
            }
        }

        // found the best exception and throw it.
        errorsLock.withLock {
            // Prefers an error that is neither not-found nor the plain in-use-by-another-process
            // case with errorCode None. Next it takes any error other than that in-use case, then
            // any error at all. With no errors at all, it throws an unknown error.
            var e = errors.firstOrNull { it !is StarIO10NotFoundException && (it !is StarIO10InUseException || it.message != StarIO10ErrorMessage.TheDeviceIsInUseByAnotherProcess.message || it.errorCode != StarIO10ErrorCode.None) }
            if (e == null) {
                e = errors.firstOrNull { it !is StarIO10InUseException || it.message != StarIO10ErrorMessage.TheDeviceIsInUseByAnotherProcess.message || it.errorCode != StarIO10ErrorCode.None }
                if (e == null) {
                    e = errors.firstOrNull()
                    if (e == null) {
                        val exception = StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState())
                        LogUtil.d(LogUtil.describe(exception))
                        throw exception
                    }
                }
            }
            throw e
        }
    }

    /**
     * Throws an unknown-error exception when no command sender exists, rather than dropping the
     * data quietly.
     */
    private fun sendPrintData(list: List<Byte>, timeout: Int) {
        commandSender?.onIndexedItems(list, timeout)
            ?: run {
                val e = StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState())
                LogUtil.d(LogUtil.describe(e))
                throw e
            }
    }

    /**
     * Lists the timeouts, settings and cached information for log output.
     */
    override fun toString(): String =
        "openTimeout : $openTimeout, getStatusTimeout : $statusTimeout, printTimeout : $printTimeout, connectionSettings : {$connectionSettings}, information : {$printerInfo}"
}
