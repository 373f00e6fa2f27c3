/*
 * Reads the current key serial number of the DUKPT key, or null when it cannot be read.
 */
package com.braberix.utils.crypto.ksn

interface CurrentKSN {
    fun get(): ByteArray?
}
