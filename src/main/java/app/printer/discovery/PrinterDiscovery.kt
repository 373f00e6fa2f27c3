/*
 * Finds a Star LAN printer by sending UDP probes, either to the broadcast address of every local
 * IPv4 interface or to a given IP, and matching the replies against an identifier. findDevice
 * calls launchSearch, which runs one sendProbes coroutine per interface on Dispatchers.Default and
 * calls onFinished once all of them end. Every sendProbes loop runs until the shared
 * DelayedTrigger fires, either at the timeout or earlier on a match. findDevice blocks its thread
 * by polling the finished flag, then returns the match or throws a not-found exception.
 */
package app.printer.discovery

import android.content.Context
import logging.LogUtil
import app.network.subnetMaskOf
import app.timer.AddressUtil
import app.timer.AddressValidator
import app.timer.DelayedTrigger
import app.timer.LocalAddresses
import app.timer.Stopwatch
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.printerinformation.StarNicInformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import mi.r_2
import printer.status.BroadcastParser
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.experimental.inv
import kotlin.experimental.or

class PrinterDiscovery(context: Context) : BaseDeviceSearch(context) {

    companion object {
        private fun computeBroadcastAddress(address: String, mask: String): String {
            // Both strings must be valid dotted addresses; otherwise the failure is logged and
            // thrown to the caller.
            if (!AddressValidator.isValid(address) || !AddressValidator.isValid(mask)) {
                val problem = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
                LogUtil.d(LogUtil.describe(problem))
                throw problem
            }

            // the address with all host bits of the mask set gives the subnet broadcast address
            val broadcast = ByteArray(4)
            val addrParts = address.split('.')
            val maskParts = mask.split('.')

            for (i in 0 until 4) {
                // toByte keeps the low eight bits, so 255 becomes -1 and the bitwise work per
                // octet is unaffected.
                val addrByte = addrParts[i].toInt().toByte()
                val maskByte = maskParts[i].toInt().toByte()
                broadcast[i] = addrByte or maskByte.inv()
            }

            return InetAddress.getByAddress(broadcast).hostAddress
        }

        fun findDevice(identifier: String, timeoutMs: Int): StarNicInformation {
            val result = AtomicReference<StarNicInformation?>(null)
            val finished = AtomicBoolean(false)
            // The trigger fires by itself after timeoutMs, which ends every probe loop. A match
            // fires it earlier.
            val trigger = DelayedTrigger().apply { scheduleAfter(timeoutMs.toLong()) }

            // An identifier that is a valid IP is probed directly instead of the interface
            // broadcast addresses.
            val targetAddress = if (AddressValidator.isValid(identifier)) identifier else null
            val normalizedId = AddressUtil.normalize(identifier)

            val callback = object : SearchCallback {
                override fun onFinished() { finished.set(true) }

                override fun onDeviceFound(information: StarNicInformation) {
                    // Matches on the sentinel, or on the identifier equal to the c() or b() value
                    // of the reply. A null value compares as an empty string.
                    val match = isFirstFoundDevice(identifier) or
                        (normalizedId.compareTo(information.c() ?: "") == 0) or
                        (normalizedId.compareTo(information.b() ?: "") == 0)

                    if (match) {
                        // A reply already being received when the trigger fires can still arrive
                        // here, but only the first match is kept.
                        result.compareAndSet(null, information)
                        trigger.fire()
                    }
                }
            }

            launchSearch(callback, trigger, targetAddress)

            // wait until every probe job has finished
            while (!finished.get()) {
                // This blocks the calling thread until onFinished runs, which is at least until
                // the timeout or a match. findDevice therefore must not run on the main thread.
                Thread.sleep(10L)
            }

            // With no match at the end, the not-found error is logged and thrown.
            return result.get() ?: run {
                val problem = StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.c())
                LogUtil.d(LogUtil.describe(problem))
                throw problem
            }
        }

        private fun sendProbes(targetIp: String, callback: SearchCallback, trigger: DelayedTrigger) {
            val parser = BroadcastParser()
            // Two probe commands are built, for library versions V4_0_0 and V1_0_0. Both are sent
            // each round, so a printer that answers either one is heard.
            val gen3Cmd = com.starmicronics.stario10.command.a_2.a
                .a(com.starmicronics.stario10.command.a_2.b_2.V4_0_0)
            val gen2Cmd = com.starmicronics.stario10.command.a_2.a
                .a(com.starmicronics.stario10.command.a_2.b_2.V1_0_0)

            val address = InetAddress.getByName(targetIp)
            val socket = DatagramSocket()
            val timer = Stopwatch()

            do {
                try {
                    // Both probes go to port 22222 of the target, 10 ms apart.
                    socket.send(DatagramPacket(gen3Cmd.toByteArray(), gen3Cmd.size, address, 22222))
                    Thread.sleep(10L)
                    socket.send(DatagramPacket(gen2Cmd.toByteArray(), gen2Cmd.size, address, 22222))
                    // The stopwatch restarts after sending, so each round listens for about 500 ms
                    // before the probes are sent again.
                    timer.restart()

                    while (true) {
                        val buf = ByteArray(1024)
                        val packet = DatagramPacket(buf, buf.size)
                        // A 10 ms receive timeout keeps the loop checking the window and the
                        // trigger often. The timeout throws and is swallowed below.
                        socket.soTimeout = 10

                        if (500L < timer.elapsedMillis() || trigger.isFired()) break

                        try {
                            socket.receive(packet)
                            // Only replies that the parser reports as Success are passed on, with
                            // parser.status as the information.
                            if (parser.parse(r_2.j1(packet.data), packet.length).b()
                                == com.starmicronics.stario10.commandparser.r_2.Success
                            ) {
                                callback.onDeviceFound(parser.status)
                            }
                        } catch (_: Exception) {
                            // socket timeout or parse failure — continue polling
                        }
                    }
                } catch (_: Exception) {
                    // network error — the probes are sent again on the next round
                }
            } while (!trigger.isFired())

            // The socket is closed only after the trigger has fired.
            socket.close()
        }

        fun launchSearch(callback: SearchCallback, trigger: DelayedTrigger, targetIp: String?) {
            // The scope is created here and not kept, so the search can be stopped only through
            // the trigger.
            val supervisor = SupervisorJob()
            CoroutineScope(Dispatchers.Default + supervisor).launch {
                val jobs = mutableListOf<Deferred<Unit>>()
                try {
                    for (addr in LocalAddresses.all()) {
                        if (addr is Inet4Address) {
                            try {
                                val host = addr.hostAddress
                                val mask = subnetMaskOf(addr)
                                // A given target IP replaces every interface's broadcast address,
                                // so it is probed once per local IPv4 interface.
                                val bcast = targetIp
                                    ?: computeBroadcastAddress(
                                        host,
                                        mask
                                    )
                                jobs.add(async { sendProbes(bcast, callback, trigger) })
                            } catch (_: StarIO10IllegalHostDeviceStateException) {
                                // skip addresses whose host state can't be read
                            }
                        }
                    }
                    // Every probe job is awaited before onFinished, so findDevice returns only
                    // after all socket loops have ended.
                    for (job in jobs) { job.await() }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This is reached even after an exception above, so the wait loop in findDevice
                // still ends.
                callback.onFinished()
            }
        }
    }

    /**
     * onDeviceFound is called for each successfully parsed reply, possibly from several threads at
     * once, and onFinished is called once at the end.
     */
    interface SearchCallback {
        fun onFinished()
        fun onDeviceFound(information: StarNicInformation)
    }
}
