/*
 * Shows a step-by-step guide for connecting a printer, picking Bluetooth or LAN step texts and
 * images from printerType. For Bluetooth it first asks for the Android S Bluetooth runtime
 * permissions if they are missing, then hands each view model event to EventCollector. The view
 * model always receives printerType after the content is set, and the permission result is
 * reported only through a toast.
 */
package com.fensaren.phone_printer.bluetooth_printer.activity

import android.Manifest
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.bluetooth_printer.ui.page.PrinterConnectGuidePage
import com.fensaren.phone_printer.bluetooth_printer.view_model.PrinterConnectGuideViewModel
import com.therouter.router.Autowired
import dagger.hilt.android.AndroidEntryPoint
import app.printer.BluetoothHelper

@AndroidEntryPoint
class PrinterConnectGuideActivity(
    @Autowired(name = "printer_type")
    @JvmField
    var printerType: String = "",
) : Hilt_PrinterConnectGuideActivity() {

    /**
     * Scoped to this activity through the viewModels delegate, so EventCollector and
     * setPrinterType act on the same instance.
     */
    val viewModel: PrinterConnectGuideViewModel by viewModels()

    /**
     * Registered as a field initializer, because registerForActivityResult must be called before
     * the activity reaches STARTED; results go to onPermissionResult.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        ::onPermissionResult,
    )

    private fun observeEvents() {
        // Runs once the lifecycle is at least CREATED, and the permission request comes before
        // collection; collect suspends for as long as this scope lives.
        lifecycleScope.launchWhenCreated {
            requestBluetoothPermissions()
            viewModel.eventFlow.collect(EventCollector(this@PrinterConnectGuideActivity))
        }
    }

    /**
     * Public so that EventCollector can repeat the request when the view model asks for it.
     */
    fun requestBluetoothPermissions() {
        // Does nothing if permission is already held, or below Android S, where these two runtime
        // permissions do not exist.
        if (BluetoothHelper.hasBluetoothPermission()) return
        if (!BluetoothHelper.isAndroidS()) return
        permissionLauncher.launch(
            arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // Only the exact string "bluetooth" selects these steps; the empty default or any
            // other value falls to the LAN steps.
            if (printerType == "bluetooth") {
                PrinterConnectGuidePage(
                    guideStepTips = listOf(
                        R.string.printer_printer_guide_step_1,
                        R.string.printer_printer_guide_step_2,
                        R.string.printer_printer_guide_step_3,
                    ),
                    guideStepImage = listOf(
                        R.drawable.ic_connect_guide_1,
                        R.drawable.ic_connect_guide_2,
                        R.drawable.ic_connect_guide_3,
                    ),
                )
            } else {
                PrinterConnectGuidePage(
                    guideStepTips = listOf(
                        R.string.printer_printer_guide_step_1,
                        R.string.printer_lan_printer_guide_step_2,
                        R.string.printer_lan_printer_guide_step_3,
                    ),
                    guideStepImage = listOf(
                        R.drawable.ic_connect_guide_1,
                        R.drawable.ic_lan_connect_guide_2,
                        R.drawable.ic_lan_connect_guide_3,
                    ),
                )
            }
        }
        if (printerType == "bluetooth") observeEvents()
        viewModel.printerType = printerType
    }

    private fun onPermissionResult(permissions: Map<String, Boolean>) {
        // A key missing from the result map counts as denied, so the toast appears unless both are
        // granted, e.g. CONNECT true with SCAN false still toasts.
        val write = permissions.getOrDefault(Manifest.permission.BLUETOOTH_CONNECT, false)
        val access = permissions.getOrDefault(Manifest.permission.BLUETOOTH_SCAN, false)
        if (write && access) {
            return
        }
        ToastUtils.showShort(getString(R.string.printer_authorize_bluetooth_tips))
    }
}
