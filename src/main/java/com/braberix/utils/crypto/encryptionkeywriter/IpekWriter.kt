/*
 * Writes the initial DUKPT key (IPEK) with its KSN into the terminal's key store, or erases it.
 */
package com.braberix.utils.crypto.encryptionkeywriter

interface IpekWriter {
    /** Writes the key and returns its check value, or "" when the write failed. */
    fun writeIpek(ipek: ByteArray, ksn: ByteArray): String
    fun eraseIpek(): Boolean
}
