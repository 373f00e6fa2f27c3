/*
 * Runs a camera QR scan screen whose behaviour depends on scanType. onCreate draws the mask
 * overlay, starts the view model in that mode, creates the analysis thread and decoder, and picks
 * a camera. It then starts the camera, or asks for permission first. startCamera binds a preview
 * and a frame analyzer; the analyzer passes the first decoded text to the view model on the main
 * thread. The view model answers through eventFlow, which onCreate collects to show messages,
 * resume analysis, switch cameras, return a result or close the screen. scanType must be set
 * before onCreate runs, because onCreate reads it.
 */
package com.fensaren.phone_scan.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.viewModels
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BarUtils
import com.fensaren.phone_scan.R
import com.fensaren.phone_scan.databinding.ActivityScanBinding
import com.fensaren.phone_scan.view_model.ScanViewModel
import com.fensaren.project_common.cache.CacheStore
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.LogUtil
import app.evleto.WebPageEvents
import scan.ui.ScanMask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@AndroidEntryPoint
class ScanActivity(@JvmField var scanType: String = "") : Hilt_ScanActivity() {

    companion object {
        private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }

    override fun applyStatusBarStyle() {
        BarUtils.setStatusBarColor(this, Color.parseColor("#00000000"))
        BarUtils.setStatusBarLightMode(this, false)
    }

    /**
     * Lazy, so the view tree is inflated on first access, which is the setContentView call in
     * onCreate.
     */
    val binding: ActivityScanBinding by lazy {
        ActivityScanBinding.inflate(layoutInflater)
    }

    val viewModel by viewModels<ScanViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.composeScan.setContent {
            ScanMask(scanType)
        }

        viewModel.startScan(scanType)

        cameraExecutor = Executors.newSingleThreadExecutor()

        lifecycleScope.launch {
            // Only the two wallet scan types read the saved direction. The default of true picks
            // the back camera when nothing is stored. Every other scan type keeps the back camera
            // from the field's initializer.
            if (scanType == "ghl_e_wallet_scan_pay" || scanType == "rm_e_wallet_scan_pay") {
                val flag =
                    CacheStore.get(
                        this@ScanActivity,
                        "ghl_scan_camera_direction_back",
                        true
                    )
                // 扫ghl支付码, 如果缓存里存的前置, 就显示前置, 否则就显示为后置
                cameraSelector = if (flag) {
                    CameraSelector.DEFAULT_BACK_CAMERA
                } else {
                    CameraSelector.DEFAULT_FRONT_CAMERA
                }
            }
            // 检查权限并启动相机
            if (hasCameraPermission()) {
                startCamera()
            } else {
                ActivityCompat.requestPermissions(
                    this@ScanActivity,
                    REQUIRED_PERMISSIONS,
                    10
                )
            }
            // The collector starts only after the camera start or the permission request, and it
            // runs inside lifecycleScope for as long as that scope lives.
            viewModel.eventFlow.collect { eventModel ->
                eventModel?.event?.let { event ->
                    when (event) {
                        "toast" -> {
                            // After a message, the code waits one second and then calls
                            // releaseImage. It does this only when the analyzer is a
                            // QrCodeAnalyzer.
                            ToastUtils.showShort(eventModel.data as String?)
                            delay(1000)
                            (qrCodeAnalyzer as? QrCodeAnalyzer)?.releaseImage()
                        }
                        "scan_success" -> {
                            finish()
                        }
                        "scan_no_table_code" -> {
                            Toast.makeText(this@ScanActivity, getString(R.string.scan_not_table_code), Toast.LENGTH_SHORT).show()
                            delay(1000)
                            (qrCodeAnalyzer as? QrCodeAnalyzer)?.releaseImage()
                        }
                        "switch_camera" -> {
                            // Toggles the camera, so any selector that is not the default back
                            // camera becomes the back camera. startCamera then unbinds the old
                            // camera and binds the new one.
                            cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                                CameraSelector.DEFAULT_FRONT_CAMERA
                            } else {
                                CameraSelector.DEFAULT_BACK_CAMERA
                            }
                            startCamera()

                            val isBack = (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA)
                            // Stores the new direction, so the next wallet scan opens on the same
                            // camera.
                            CacheStore.put(this@ScanActivity, "ghl_scan_camera_direction_back", isBack)
                        }
                        "ghl_e_wallet_scan_success" -> {
                            // The scanned text goes back to the caller as the "content" extra,
                            // with an OK result.
                            setResult(Activity.RESULT_OK, Intent().putExtra("content", eventModel.data as String))
                            finish()
                        }
                        "web_page_scan_success" -> {
                            WebPageEvents.sendScanContent(mapOf("content" to eventModel.data as String))
                            finish()
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    lateinit var cameraExecutor: ExecutorService

    /**
     * Replaced by a new analyzer on every startCamera call.
     */
    lateinit var qrCodeAnalyzer: ImageAnalysis.Analyzer
    @JvmField
    var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    /**
     * Works asynchronously: the provider listener runs on the main executor. unbindAll runs before
     * binding, so a camera switch replaces the earlier use cases instead of adding more. A binding
     * failure is only logged.
     */
    internal fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        cameraProviderFuture.addListener({
            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(binding.previewView.surfaceProvider)

            // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy.
            val imageAnalysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()

            qrCodeAnalyzer =
                QrCodeAnalyzer(applicationContext, { width, height, results, rects ->
                    if (results.isNotEmpty()) {
                        Log.d("CameraXBasic", "QRCode: $results")
                        runOnUiThread {
                            LogUtil.i("scan-result ===== %s", results.firstOrNull().toString())
                            viewModel.onScanResult(results.firstOrNull().toString())
                        }
                    }
                })

            imageAnalysis.setAnalyzer(cameraExecutor, qrCodeAnalyzer)

            try {
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis)
            } catch (exc: Exception) {
                Log.e("CameraXBasic", "Use case binding failed", exc)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the analysis thread after the superclass teardown.
        cameraExecutor.shutdown()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Matches the request code used in onCreate. A denial shows a message and closes the
        // screen.
        if (requestCode == 10) {
            if (hasCameraPermission()) {
                startCamera()
            } else {
                Toast.makeText(this, "Permissions not granted by the user.", Toast.LENGTH_SHORT)
                    .show()
                finish()
            }
        }
    }

    /**
     * True only when every entry in REQUIRED_PERMISSIONS is granted; here that is just the camera.
     */
    fun hasCameraPermission() = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(
            baseContext, it
        ) == PackageManager.PERMISSION_GRANTED
    }
}
