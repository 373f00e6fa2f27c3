/*
 * Logs selected OkHttp call lifecycle events for one call, each tagged with that call's id and a
 * wall-clock millisecond timestamp, so one request's timeline can be pulled out of interleaved
 * logs; → marks outbound steps, ← inbound steps and call end, ⚠ failure.
 */
package com.braberix.api.shared.networking.infrastructure

import com.braberix.api.shared.Logger
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.EventListener

class LoggingEventListener(private val callId: String) : EventListener() {
    private fun log(event: String) {
        // Subtracting two timestamps of one call gives a stage's duration, e.g. dnsStart at 1000
        // and connectStart at 1040 means 40 ms resolving.
        Logger.info("[$callId] $event at ${System.currentTimeMillis()}")
    }

    override fun callEnd(call: Call) {
        log("← callEnd")
    }

    override fun callFailed(call: Call, ioe: IOException) {
        log("⚠ callFailed: ${ioe.message}")
    }

    override fun callStart(call: Call) {
        log("→ callStart")
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        log("→ connectStart to ${inetSocketAddress.address.hostAddress}")
    }

    override fun dnsStart(call: Call, domainName: String) {
        log("→ dnsStart for $domainName")
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        log("→ requestBodyEnd ($byteCount bytes)")
    }

    override fun requestHeadersStart(call: Call) {
        log("→ requestHeadersStart")
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        log("← responseBodyEnd ($byteCount bytes)")
    }

    override fun responseHeadersStart(call: Call) {
        log("← responseHeadersStart")
    }
}
