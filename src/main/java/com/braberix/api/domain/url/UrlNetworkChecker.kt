/*
 * Decides whether an endpoint's host resolves to a private IPv4 address. It resolves the host
 * name, then tests the address text against fixed patterns.
 */
package com.braberix.api.domain.url

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.regex.Pattern

class UrlNetworkChecker(private val endpoint: Endpoint) {

    private fun getIPAddress(url: String): String? {
        return try {
            val address = InetAddress.getByName(url)
            address.hostAddress
        } catch (e: UnknownHostException) {
            null
        }
    }

    private fun isPrivateIP(ip: String): Boolean {
        for (privateUrl in privateIPPatterns) {
            if (Pattern.matches(privateUrl, ip)) {
                return true
            }
        }
        return false
    }

    fun isPrivateNetworkDirection(): Boolean {
        val ip = getIPAddress(endpoint.hostName())
        // A host that cannot be resolved counts as not private.
        return if (ip == null) false
        else isPrivateIP(ip)
    }

    companion object {
        private val privateIPPatterns: List<String> = listOf(
            "10\\..*", // 10.0.0.0 - 10.255.255.255
            "172\\.(1[6-9]|2[0-9]|3[0-1])\\..*", // 172.16.0.0 - 172.31.255.255
            "192\\.168\\..*" // 192.168.0.0 - 192.168.255.255
        )
    }
}
