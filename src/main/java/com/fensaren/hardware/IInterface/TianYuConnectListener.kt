package com.fensaren.hardware.IInterface

/**
 * Told the TianYu printer's connection state: 0 when it is connected and ready, -1 when it is
 * gone or in error.
 */
interface TianYuConnectListener {
    fun onConnect(code: Int)
}
