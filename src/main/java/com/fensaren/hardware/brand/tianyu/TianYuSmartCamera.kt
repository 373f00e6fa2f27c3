/*
 * Wraps the POS scanner in a single shared instance: startScan clears the last result and starts a
 * scan on camera 0, and the listener stores each result and emits a success or failure ScanEvent
 * on the main thread. Callers use getInstance, then startScan and stopScan.
 */
package com.fensaren.hardware.brand.tianyu

import android.os.Bundle

import com.blankj.utilcode.util.Utils
import com.fensaren.hardware.common.event.EventModel
import com.fensaren.hardware.common.event.ScanEvent
import com.cylalix.smartpos.tysmartposapi.ITYSmartPosApi
import com.cylalix.smartpos.tysmartposapi.modules.scanner.ScanResult
import com.cylalix.smartpos.tysmartposapi.modules.scanner.ScanResultListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TianYuSmartCamera {

    /**
     * Resolved on first use, so the app context from Utils must exist by then.
     */
    private val smartPosApi: ITYSmartPosApi by lazy { ITYSmartPosApi.get(Utils.getApp()) }

    var scanResult: ScanResult? = null

    private val scanListener = ScanResultListener { result ->
        this.scanResult = result
        CoroutineScope(Dispatchers.Main).launch {
            // Code 0 means success, and null QR content is sent as an empty string.
            if (result.resultCode == 0) {
                ScanEvent.scanEvent.emit(EventModel("scan_event_success", result.qrContent ?: ""))
            } else {
                ScanEvent.scanEvent.emit(EventModel("scan_event_failed"))
            }
        }
    }

    fun startScan() {
        scanResult = null
        val bundle = Bundle().apply { putInt("SCAN_CAMERA_ID", 0) }
        smartPosApi.startScan(bundle, scanListener)
    }

    fun stopScan() {
        smartPosApi.stopScan()
    }

    companion object {
        @Volatile
        private var instance: TianYuSmartCamera? = null

        /**
         * Double-checked locking on the volatile field keeps one instance across threads.
         */
        fun getInstance(): TianYuSmartCamera = instance ?: synchronized(Companion::class.java) {
            instance ?: TianYuSmartCamera().also { instance = it }
        }
    }
}
