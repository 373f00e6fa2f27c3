/*
 * The terminal services that the PAX EMV kernels ask the device for, bound through DeviceManager
 * before each transaction: the clock as BCD (century, year, month, day, hour, minute, second),
 * the terminal serial number and random bytes for the unpredictable number.
 */
package com.braberix.api.paymentsdk.emv.pax.device

import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.paymentsdk.utils.HexUtil
import com.pax.jemv.device.IDevice
import java.security.SecureRandom

class DeviceImplNeptune private constructor() : IDevice {
    private val random = SecureRandom()

    /**
     * Fills up to 7 bytes with the BCD time yyyyMMddHHmmss, e.g. 20 24 03 15 14 30 05.
     */
    override fun getTime(time: ByteArray): Int {
        val bcd = HexUtil.decodeHex(Device.getDateAndTime())
        System.arraycopy(bcd, 0, time, 0, minOf(bcd.size, time.size))
        return 0
    }

    /**
     * Fills the buffer with the ASCII serial number, padded with zero bytes.
     */
    override fun readSN(serialNumber: ByteArray): Int {
        serialNumber.fill(0)
        val sn = AppInfoUtil.getSerialNumber().toByteArray(Charsets.US_ASCII)
        System.arraycopy(sn, 0, serialNumber, 0, minOf(sn.size, serialNumber.size))
        return 0
    }

    override fun getRand(buffer: ByteArray, length: Int): Int {
        val bytes = ByteArray(length)
        random.nextBytes(bytes)
        System.arraycopy(bytes, 0, buffer, 0, minOf(length, buffer.size))
        return 0
    }

    companion object {
        private val device by lazy { DeviceImplNeptune() }

        @JvmStatic
        fun getInstance(): DeviceImplNeptune = device
    }
}
