/*
 * Looks up the system Bluetooth adapter through the app context, checks Bluetooth runtime
 * permissions by SDK level, and lists paired devices. getBondedDevices first checks the connect
 * grant and then calls refreshAdapter, which re-reads the adapter into the shared bluetoothAdapter
 * field on every call.
 */
package app.bluetooth

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

object BluetoothHelper {

    /**
     * Null until refreshAdapter runs, or when the device has no Bluetooth adapter; only
     * refreshAdapter writes it.
     */
    var bluetoothAdapter: BluetoothAdapter? = null
        private set

    fun refreshAdapter(): Boolean {
        val manager = Utils.getApp().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = manager.adapter
        return bluetoothAdapter != null && bluetoothAdapter!!.isEnabled
    }

    val isAndroid12OrLater: Boolean
        @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.S)
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /**
     * On Android 12 and later, either the connect grant or the scan grant makes this true; on
     * older versions it is always true.
     */
    val hasConnectPermission: Boolean
        get() = if (isAndroid12OrLater) {
            (ContextCompat.checkSelfPermission(
                Utils.getApp(),
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(
                Utils.getApp(),
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED)
        } else {
            true
        }

    @SuppressLint("MissingPermission")
    fun getBondedDevices(): Set<BluetoothDevice>? {
        // Returns null without touching the adapter when the connect grant is missing; an absent
        // or disabled adapter also yields null.
        if (isAndroid12OrLater && ContextCompat.checkSelfPermission(
                Utils.getApp(),
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) return null

        if (refreshAdapter() && bluetoothAdapter != null) {
            return bluetoothAdapter!!.bondedDevices
        }
        return null
    }
}
