// Stand-in for the Star printer SDK's LAN name lookup (the vendor SDK is not served): the host address a LAN
// identifier resolves to.
package util

import java.net.InetAddress

class DeviceNameResolver {
    fun resolve(identifier: String): String? =
        try { InetAddress.getByName(identifier).hostAddress } catch (e: Exception) { null }

    companion object {
        val instance = DeviceNameResolver()
    }
}
