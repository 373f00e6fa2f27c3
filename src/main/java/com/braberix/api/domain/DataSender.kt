/*
 * Byte channel to the card reader (Bluetooth socket or USB serial).
 */
package com.braberix.api.domain

import java.io.IOException

interface DataSender {
    fun start(): Boolean

    @Throws(IOException::class)
    fun read(bytes: ByteArray): Int

    @Throws(IOException::class)
    fun write(bytes: ByteArray): Boolean

    fun close()
}
