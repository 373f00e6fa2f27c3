/*
 * Acts as the flow collector for scan events and turns each event name into an action on the
 * ScanActivity. Depending on the name, it finishes the activity, toggles between front and back
 * cameras, or shows a toast and resumes QR analysis one second later. Other names pass scanned
 * text back to the caller as an activity result, or send it through WebPageEvents before
 * finishing. Because emit suspends on delay, later events wait until the pause ends.
 */
package com.fensaren.phone_scan.activity

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.camera.core.CameraSelector
import app.preferences.PreferenceStore
import app.evleto.WebPageEvents
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.talmero.model.EventModel
import com.fensaren.phone_scan.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import qrcode.QrCodeAnalyzer

class EventCollector(private val activity: ScanActivity) : FlowCollector<EventModel<String>?> {
    override suspend fun emit(value: EventModel<String>?) {
        // A null model or a null event name returns at once, and names not listed below do
        // nothing.
        val event = value?.event ?: return
        when (event) {
            "scan_success" -> {
                activity.finish()
            }

            "switch_camera" -> {
                // True means the back camera is in use, so the selector flips to front and the
                // stored flag becomes false.
                val switchCamera = activity.cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA
                activity.cameraSelector = if (switchCamera) CameraSelector.DEFAULT_FRONT_CAMERA
                else CameraSelector.DEFAULT_BACK_CAMERA
                activity.startCamera()
                // the stored flag tells whether the back camera is selected now
                PreferenceStore.putBoolean(
                    activity,
                    "ghl_scan_camera_direction_back",
                    !switchCamera
                )
            }

            "scan_no_table_code" -> {
                Toast.makeText(
                    activity, activity.getString(R.string.scan_not_table_code), Toast.LENGTH_SHORT
                ).show()
                // The cast means only a QrCodeAnalyzer is resumed after the pause; any other
                // analyzer stays as it is.
                delay(1000)
                (activity.qrCodeAnalyzer as? QrCodeAnalyzer)?.resumeScan()
            }

            "toast" -> {
                val message = value.data
                ToastUtils.showShort(message)
                delay(1000)
                (activity.qrCodeAnalyzer as? QrCodeAnalyzer)?.resumeScan()
            }

            "ghl_e_wallet_scan_success" -> {
                // The cast throws if data is null or not a String.
                val content = value.data as String
                // The result is set before finish so the caller receives the text under the
                // "content" key.
                activity.setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("content", content)
                )
                activity.finish()
            }

            "web_page_scan_success" -> {
                val content = value.data as String
                WebPageEvents.send(
                    mapOf("content" to content)
                )
                activity.finish()
            }
        }
    }
}
