/*
 * A single suspending call that collects a PIN and reports it as a PinResult.
 */
package com.braberix.utils.crypto.pinauthentication

import com.braberix.utils.crypto.PinResult

interface PinAuthentication {
    suspend fun getPin(): PinResult
}
