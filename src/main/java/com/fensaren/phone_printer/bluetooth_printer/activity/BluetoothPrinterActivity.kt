/*
 * Hosts the Bluetooth printer screen. On creation it starts shop-id observation and shop-settings
 * loading in two view models, sets the Compose content, and collects each view model's events to
 * show toasts. Bluetooth connect and scan permissions are requested at start and on a permission
 * event from the list view model. A grant of both refreshes the printer list, as does every
 * resume.
 */
package com.fensaren.phone_printer.bluetooth_printer.activity

import android.Manifest
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.printer.BluetoothHelper
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.phone_printer.bluetooth_printer.ui.page.BluetoothCyveRia
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterAutoPrintViewModel
import com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterListViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BluetoothPrinterActivity : Hilt_BluetoothPrinterActivity() {

    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permission ->
        onPermissionResult(this, permission)
    }

    private val autoPrintViewModel: BluetoothPrinterAutoPrintViewModel by viewModels()
    private val printerListViewModel: BluetoothPrinterListViewModel by viewModels()

    companion object {
        private fun onPermissionResult(
            context: BluetoothPrinterActivity,
            permissions: Map<String, Boolean>
        ) {
            // A missing entry counts as denied. Granting only one of the two permissions still
            // shows the authorize tip.
            val connect = permissions[Manifest.permission.BLUETOOTH_CONNECT] ?: false
            val scan = permissions[Manifest.permission.BLUETOOTH_SCAN] ?: false
            if (connect && scan) {
                context.printerListViewModel.refreshPrinters()
            } else {
                ToastUtils.showShort(R.string.printer_authorize_bluetooth_tips)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        printerListViewModel.observeShopId()
        autoPrintViewModel.loadShopSettings()

        setContent {
            BluetoothCyveRia()
        }

        // Only the "save_success" event is acted on. Null models and other event names are
        // ignored.
        lifecycleScope.launchWhenCreated {
            autoPrintViewModel.eventState.collect { model ->
                model?.let {
                    when (it.event) {
                        "save_success" -> {
                            ToastUtils.showShort(R.string.printer_save_success)
                        }
                    }
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            // This runs before collection begins, so permission is asked once at start even if no
            // event arrives.
            requestBluetoothPermission()
            printerListViewModel.eventFlow.collect {
                it?.let {
                    when (it.event) {
                        "request_bluetooth_permission" -> {
                            requestBluetoothPermission()
                            // The event data is cast to a nullable String and shown as a short
                            // toast after the request is launched.
                            ToastUtils.showShort(it.data as String?)
                        }
                        "toast" -> {
                            ToastUtils.showShort(it.data as String?)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every return to the foreground, separately from the refresh after a
        // permission grant.
        printerListViewModel.refreshPrinters()
    }

    /**
     * Request permission: [Manifest.permission.BLUETOOTH_CONNECT] and [Manifest.permission.BLUETOOTH_SCAN]
     */
    private fun requestBluetoothPermission() {
        // Nothing is launched when permission is already held or isAndroidS() is false. In that
        // case the result callback never runs.
        if (!BluetoothHelper.hasBluetoothPermission() && BluetoothHelper.isAndroidS()) {
            // Request permission with Launcher
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
                )
            )
        }
    }

}
