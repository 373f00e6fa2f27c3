/*
 * Runs a camera scan screen on the scan library's CaptureActivity and reports each outcome as an
 * event on ScanEvent.scanEvent. Scanning is configured once when the scan is set up, and results
 * and failures are emitted from coroutines in the activity's lifecycle scope.
 */
package com.fensaren.hardware.brand.imin

import androidx.lifecycle.lifecycleScope
import com.imin.scan.CaptureActivity
import com.imin.scan.DecodeConfig
import com.imin.scan.DecodeFormatManager
import com.imin.scan.Result
import com.imin.scan.analyze.MultiFormatAnalyzer
import com.imin.scan.config.ResolutionCameraConfig
import com.fensaren.hardware.R
import com.fensaren.hardware.common.event.EventModel
import com.fensaren.hardware.common.event.ScanEvent
import kotlinx.coroutines.launch

class IminCameraActivity: CaptureActivity() {

    override fun getLayoutId(): Int {
        return R.layout.common_camera
    }

    override fun initCameraScan() {

        // Full-area scanning is off, so the 0.8 area ratio sets the region analysed; vertical
        // codes and inverted luminance are also decoded.
        val config = DecodeConfig()
        ((((config.setHints(DecodeFormatManager.ALL_HINTS))
            .setSupportVerticalCode(true)
            .setSupportLuminanceInvert(true))
            .setAreaRectRatio(0.8f))
            .setFullAreaScan(false))
        // The decode config must be built first because the analyzer takes it.
        getCameraScan()
            .setPlayBeep(true)
            .setPlayRaw(R.raw.beep)
            .setVibrate(true)
            .setCameraConfig(ResolutionCameraConfig(this))
            .setNeedAutoZoom(false)
            .setNeedTouchZoom(false)
            .setDarkLightLux(45f)
            .setBrightLightLux(100f)
            .bindFlashlightView(null)
            .setOnScanResultCallback(this)
            .setAnalyzer(MultiFormatAnalyzer(config))
            .setAnalyzeImage(true)

    }

    override fun onScanResultCallback(result: Result?): Boolean {
        lifecycleScope.launch {
            // A null result still emits a success event, with an empty string as its text.
            ScanEvent.scanEvent.emit(EventModel("scan_event_success", result?.text ?: ""))
        }
        return false
    }

    override fun onScanResultFailure() {
        lifecycleScope.launch  {
            // The failure event carries no text.
            ScanEvent.scanEvent.emit(EventModel("scan_event_failed"))
        }
    }
}
