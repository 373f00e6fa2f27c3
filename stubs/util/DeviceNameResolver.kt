// Stand-in for the Star printer SDK's internals (the vendor SDK is not served): no Star printer is reachable here,: the host name a LAN identifier resolves to.
package util

import java.net.InetAddress

class DeviceNameResolver {
    fun resolve(identifier: String): String? =
        try { InetAddress.getByName(identifier).hostAddress } catch (e: Exception) { null }

    companion object {
        val instance = DeviceNameResolver()
    }
}
