/*
 * Reads the phone's Bluetooth state and paired devices once runtime permission allows it.
 * getBondedDevices checks permission first, then calls initAdapter, which refreshes the cached
 * adapter that getAdapter hands out. Nothing is cached until initAdapter runs, so getAdapter
 * returns null before the first getBondedDevices or initAdapter call.
 */
package app.printer

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context.BLUETOOTH_SERVICE
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

@SuppressLint("MissingPermission")
object BluetoothHelper {

    private var adapter: BluetoothAdapter? = null

    fun getAdapter(): BluetoothAdapter? {
        return adapter
    }

    /**
     * Returns null when permission is missing, there is no adapter, or Bluetooth is turned off;
     * otherwise it returns the paired set.
     */
    fun getBondedDevices(): Set<BluetoothDevice>? {
        if (isAndroidS() && ContextCompat.checkSelfPermission(
                Utils.getApp(),
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) return null
        if (initAdapter() && adapter != null) {
            return adapter!!.bondedDevices
        }
        return null
    }


    /**
     * Below Android 12 no runtime check is needed, so this is true. From Android 12 on, either
     * CONNECT or SCAN being granted is enough.
     */
    fun hasBluetoothPermission(): Boolean = !isAndroidS() || ContextCompat.checkSelfPermission(
        Utils.getApp(),
        Manifest.permission.BLUETOOTH_CONNECT
    ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
        Utils.getApp(),
        Manifest.permission.BLUETOOTH_SCAN
    ) == PackageManager.PERMISSION_GRANTED

    fun isAndroidS(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /**
     * Replaces the cached adapter on every call and reports true only if one exists and is
     * enabled.
     */
    fun initAdapter(): Boolean {
        adapter = (Utils.getApp().getSystemService(BLUETOOTH_SERVICE) as BluetoothManager).adapter
        return (adapter != null && adapter!!.isEnabled)
    }
}
