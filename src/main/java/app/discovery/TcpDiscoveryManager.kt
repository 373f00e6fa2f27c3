/*
 * Discovers devices over UDP. launchDiscovery starts one coroutine per local IPv4 interface, and
 * each one runs sendDiscoveryPackets against either that subnet's broadcast address from
 * computeBroadcastAddress or a single given IP. Every reply that the StatusParser accepts goes to
 * a DiscoveryListener. All the loops share one ScanSession, and stopping it ends all of them.
 * onFinished fires after every loop returns, or after setup throws. findNicInformation wraps this
 * in a blocking call that waits for onFinished and returns the kept match.
 */
package app.discovery

import android.content.Context
import logging.LogUtil
import app.network.SubnetMasks
import app.printer6.AddressFormat
import app.printer6.IpValidator
import app.printer6.NetworkAddresses
import app.printer6.ScanSession
import app.printer6.Stopwatch
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.command.a_2
import com.starmicronics.stario10.commandparser.r_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import printer.parser.StatusParser
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicBoolean

/**
 * TCP discovery manager; scans local subnets via broadcast and notifies listeners for each device found.
 */
class TcpDiscoveryManager(context: Context) : DiscoveryManager(context) {
    /**
     * onDeviceFound can run on several IO threads at once, once per accepted reply, so one device
     * may be reported many times. onFinished is called at the end of each launchDiscovery run.
     */
    interface DiscoveryListener {
        fun onFinished()
        fun onDeviceFound(information: mf.a_2)
    }

    companion object {
        // Broadcast IP = host OR ~mask (inverted mask), used when querying the whole subnet.
        // Throws on invalid input.
        private fun computeBroadcastAddress(ipAddress: String, subnetMask: String): String {
            if (!IpValidator.isValid(ipAddress) || !IpValidator.isValid(subnetMask)) {
                val error = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
                LogUtil.e(LogUtil.describe(error))
                throw error
            }

            val broadcastAddressBytes = ByteArray(4)
            val ipAddressOfDecimal = ipAddress.split('.')
            val subnetMaskOfDecimal = subnetMask.split('.')

            ipAddressOfDecimal.forEachIndexed { index, ipAddresses ->
                broadcastAddressBytes[index] = (ipAddresses.toInt().toByte() or subnetMaskOfDecimal[index].toInt().toByte().inv())
            }

            // Four bytes give an IPv4 address, so hostAddress returns dotted decimal text such as
            // 192.168.1.255.
            return broadcastAddressBytes.let { InetAddress.getByAddress(it) }.hostAddress
        }

        @Throws(StarIO10NotFoundException::class)
        fun findNicInformation(identifier: String, limit: Int): mf.a_2 {
            // Blocking helper: runs discovery synchronously and returns once it has finished.
            // Note: this busy-waits on a shared flag and should only be used on background threads.

            val task = AtomicBoolean(false)
            // The listener writes this on an IO thread, and it is read only after the wait loop
            // sees the flag set.
            var keep: mf.a_2? = null

            val session = ScanSession().apply { setLimit(limit) }

            // An IP address identifier is queried directly instead of the subnet broadcast address.
            val targetIpAddress = if (IpValidator.isValid(identifier)) identifier else null

            // This one normalized value is compared against both information.c() and
            // information.b() for every reply.
            val serialNumber = AddressFormat.normalize(identifier)

            launchDiscovery(
                object : DiscoveryListener {
                    override fun onFinished() {
                        task.set(true)
                    }

                    override fun onDeviceFound(information: mf.a_2) {
                        // matchesName receives only the identifier, so its result is the same for
                        // every reply in this run. When it is true, the first reply received is
                        // kept.
                        val model = matchesName(identifier)
                        val currentSerial = serialNumber.compareTo(information.c() ?: "") == 0
                        val currentIpAddress = serialNumber.compareTo(information.b() ?: "") == 0

                        if (model || currentSerial || currentIpAddress) {
                            keep = information
                            // Stopping the shared session makes every send loop exit after its
                            // current receive wait, which leads launchDiscovery to call
                            // onFinished. A later matching reply that arrives before the loops
                            // exit replaces keep.
                            session.stop()
                        }
                    }
                },
                session, targetIpAddress
            )

            // This returns only after onFinished. With no IPv4 interfaces there are no tasks, so
            // onFinished fires at once, keep stays null and the not-found error follows.
            while (!task.get()) {
                Thread.sleep(10)
            }

            // If no reply matched, a DeviceNotFound error is logged and thrown.
            return keep ?: run {
                val error = StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.c())
                LogUtil.e(LogUtil.describe(error))
                throw error
            }
        }

        private fun launchDiscovery(
            listener: DiscoveryListener,
            session: ScanSession,
            targetIpAddress: String?,
        ) {

            // Each call creates its own scope, so launchDiscovery returns immediately and the scan
            // runs detached from the caller.
            CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                val discoveryTasks = mutableListOf<Deferred<Unit>>()

                try {
                    // Only Inet4Address entries start a loop; other address types are skipped.
                    NetworkAddresses.localAddresses().forEach { addrNIC ->
                        if (addrNIC is Inet4Address) {
                            try {
                                // If targetIpAddress is provided, use it; otherwise derive the subnet broadcast address.
                                val currentIpAddress = addrNIC.hostAddress
                                val subnetMask = SubnetMasks.maskOf(addrNIC)
                                // When a target IP is given, every IPv4 interface still gets its
                                // own loop, and all of them send to that same address.
                                val broadcastAddress = if (targetIpAddress == null) computeBroadcastAddress(currentIpAddress, subnetMask) else targetIpAddress
                                val deferred = async {
                                    sendDiscoveryPackets(broadcastAddress, listener, session)
                                }

                                discoveryTasks.add(deferred)
                            } catch (e: StarIO10IllegalHostDeviceStateException) {
                                // skip this interface
                            }
                        }
                    }

                    // An exception thrown from setup or from an await is caught below, and
                    // onFinished is still called afterwards.
                    discoveryTasks.forEach {
                        it.await()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                listener.onFinished()
            }
        }

        // Repeatedly sends the V4 and V1 discovery requests and reports every parsed reply until the session stops.
        private fun sendDiscoveryPackets(
            targetIpAddress: String,
            listener: DiscoveryListener,
            session: ScanSession
        ) {
            val parser = StatusParser()
            // Both request payloads are built once and resent unchanged in every round.
            val broadcastSendData4 = a_2.a(a_2.b.V4_0_0)
            val broadcastSendData1 = a_2.a(a_2.b.V1_0_0)
            val targetAddress = InetAddress.getByName(targetIpAddress)
            // The socket is unbound, so it uses an ephemeral local port, and replies come back to
            // it; it is closed only once the do-while ends.
            val socket = DatagramSocket()
            val socketTimeout = 500L

            val stopwatch = Stopwatch()
            // Each round sends both requests to port 22222 and then reads replies for about 500
            // ms. The body always runs at least once, even if the session is already stopped.
            do {
                try {
                    // Send the V4 request, then the V1 request.
                    var datagramPacket = DatagramPacket(broadcastSendData4.toByteArray(), broadcastSendData4.size, targetAddress, 22222)
                    socket.send(datagramPacket)

                    Thread.sleep(10)

                    datagramPacket = DatagramPacket(broadcastSendData1.toByteArray(), broadcastSendData1.size, targetAddress, 22222)
                    socket.send(datagramPacket)

                    // Collect replies for 500 ms before sending again.
                    stopwatch.start()
                    while (true) {
                        val bs = ByteArray(1024)
                        val datagramPacket = DatagramPacket(bs, bs.size)
                        // With a 10 ms receive timeout, receive throws quickly when nothing
                        // arrives, so the elapsed time and the session are rechecked roughly every
                        // 10 ms.
                        socket.soTimeout = 10
                        // For example, 501 ms elapsed ends the round; any stop of the session ends
                        // it at once.
                        if (socketTimeout < stopwatch.elapsedMillis() || session.isStopped()) {
                            break
                        }
                        try {
                            socket.receive(datagramPacket)
                            val responseData = datagramPacket.data
                            // The full 1024-byte buffer is passed along with the received length,
                            // so only the first length bytes are reply data.
                            val result = parser.parse(responseData.toList(), datagramPacket.length)

                            if (result.b() == r_2.Success) {
                                // parser.result is read right after a successful parse, before the
                                // next receive reuses the parser.
                                val info = parser.result
                                listener.onDeviceFound(info)
                            }
                        } catch (e: Exception) {
                            // Ignore receive errors until the timeout window elapses.
                        }
                    }
                } catch (e: Exception) {
                    // Ignore socket errors and keep scanning.
                }
            } while (!session.isStopped())

            socket.close()
        }
    }
}
