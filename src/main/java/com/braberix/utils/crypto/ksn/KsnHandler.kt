/*
 * Reads and advances the key serial number of the DUKPT key.
 */
package com.braberix.utils.crypto.ksn

interface KsnHandler : CurrentKSN {
    fun increment(): Boolean
}
