/*
 * Opens a raw printer port for a caller and keeps a process-wide registry of open ports, so a
 * matching device is not registered twice. exclusiveOpenPort builds the port and opens it on a
 * Default-dispatcher coroutine while the calling thread polls until the job completes. It then
 * checks the registry under the shared lock and either registers the port or closes it with an
 * in-use error. One stopwatch budget covers both the open and the later setTimeout call. closePort
 * and removeOpenPort drop a port from the registry under the same lock, and neither of them closes
 * the port.
 */
package app.printer2

import android.content.Context
import app.port.PrinterPort2
import app.printer6.Stopwatch
import app.star.port.PortFactory
import app.star.port.RawPort
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10InUseException
import com.starmicronics.stario10.rawport.RawPortMode
import logging.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.locks.ReentrantLock

class PortManager {

    companion object {
        /**
         * Registry of opened ports; exclusiveOpenPort and removeOpenPort change it while holding
         * lock.
         */
        val openPorts = mutableListOf<RawPort>()
        val lock = ReentrantLock()

        fun exclusiveOpenPort(
            interfaceType: InterfaceType,
            identifier: String,
            timeout: Int,
            context: Context,
            targetType: RawPortMode = RawPortMode.Print
        ): RawPort {
            val stopwatch = Stopwatch()
            stopwatch.startIfIdle()
            val port = PortFactory.create(interfaceType, identifier, context, targetType)
            var error: Exception? = null

            val job = Job()
            val suspendScope = CoroutineScope(Dispatchers.Default+job)
            suspendScope.launch {
                try {
                    // Remaining budget: with timeout 5000 and 300 ms spent creating the port, open
                    // gets 4700.
                    port.open(timeout - stopwatch.elapsedMillis.toInt())
                } catch (e: Exception) {
                    error = e
                    // Completing the job ends the caller's wait loop, which then rethrows this
                    // error.
                    job.complete()
                    return@launch
                }
                try {
                    lock.lock()
                    // Compared with every registered port; on a match the new port is
                    // reported as in use and not added.
                    if (matchesFirstOpenPort(port)) {
                        val e = StarIO10InUseException(StarIO10ErrorMessage.TheDeviceIsInUseByAnotherProcess.message)
                        LogUtil.d(LogUtil.describe(e))
                        error = e
                        runCatching { port.close() }
                    } else
                        openPorts.add(port)
                } finally {
                    lock.unlock()
                }
                job.complete();
            }
            // Block the caller until the open attempt in the coroutine has finished
            while (job.isActive)
                Thread.sleep(10)
            if (error != null)
                throw (error!!)
            try {
                port.setTimeout(timeout - stopwatch.elapsedMillis.toInt())
            } catch (e: Exception) {
                removeOpenPort(port)
                runCatching { port.close() }
                throw e
            }
            return port
        }

        fun closePort(port: PrinterPort2) {
            removeOpenPort(port.port)
        }

        fun removeOpenPort(port: RawPort) {
            lock.lock()
            try {
                openPorts.remove(port);
            } finally {
                lock.unlock()
            }
        }

        fun matchesFirstOpenPort(port: RawPort): Boolean {
            // exclusiveOpenPort calls this while holding lock.
            return openPorts.any { it.matches(port) }
        }
    }
}
