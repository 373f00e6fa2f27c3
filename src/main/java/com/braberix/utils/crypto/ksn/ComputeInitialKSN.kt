/*
 * Works out the initial key serial number of the terminal.
 */
package com.braberix.utils.crypto.ksn

interface ComputeInitialKSN {
    fun calculate(): ByteArray
}
