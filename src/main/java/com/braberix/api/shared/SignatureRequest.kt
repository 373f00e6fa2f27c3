/*
 * Reads the merchant receipt and timeout values from a request map.
 */
package com.braberix.api.shared

class SignatureRequest(request: Map<String, String>) {
    var merchantReceipt: String = MapCompat.getOrDefault(request, "MerchantReceipt", "")
    val timeout: Int

    init {
        var t = 0
        try {
            t = MapCompat.getOrDefault(request, "timeout", "").toInt()
        } catch (e: Exception) {
            // IGNORE
        }
        // A timeout that fails toInt() stays 0.
        timeout = t
    }
}
