/*
 * Always returns the PAX initial-KSN calculator for the given serial, whatever the device.
 */
package com.braberix.utils.crypto.ksn

class ComputeKSNFactory {
    companion object {
        @JvmStatic
        fun generateInstance(serial: String) : ComputeInitialKSN {
            return ComputeInitialKSNPax(serial)
        }
    }
}
