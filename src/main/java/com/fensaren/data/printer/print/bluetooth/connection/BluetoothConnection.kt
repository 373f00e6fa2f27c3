/*
 * Opens an RFCOMM socket to one Bluetooth device and passes the socket's streams to the
 * PrinterConnection base, so the shared buffering, writing and retry logic runs over Bluetooth. On
 * construction it requests the headset profile proxy and registers a receiver for adapter-state
 * and ACL-disconnect broadcasts, which only logs them. When the headset profile service
 * disconnects, it calls connect again. The connecting flag and isConnected make repeated connect
 * calls return without opening a second socket. disconnect closes the socket and unregisters the
 * receiver.
 */
package com.fensaren.data.printer.print.bluetooth.connection

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import app.printer.BluetoothHelper

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

import netlog.NetLogger
import printer.PrinterConnection

import java.io.IOException
import java.net.ConnectException
import java.util.UUID

@SuppressLint("MissingPermission")
class BluetoothConnection(val device: BluetoothDevice?) : PrinterConnection() {



    /**
     * Stays null until connect succeeds and is reset to null on failure or disconnect, which makes
     * isConnected false.
     */
    private var socket: BluetoothSocket? = null
    /**
     * True only while connect is blocked opening the socket; Volatile makes the flag visible to
     * connect calls made from other threads, such as the profile listener.
     */
    @Volatile
    private var connecting = false

    val uuid: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    val bluetoothManager = Utils.getApp().getSystemService(
        Context.BLUETOOTH_SERVICE
    ) as BluetoothManager
    /**
     * Null when the device has no Bluetooth adapter, in which case requestHfpProfile does nothing.
     */
    val adapter: BluetoothAdapter? = bluetoothManager.getAdapter()
    private val statusReceiver: BroadcastReceiver = BluetoothStatusReceiver()

    init {
        requestHfpProfile(object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                LogUtils.i("serviceListener Connected to HFP profile")
            }

            override fun onServiceDisconnected(profile: Int) {
                LogUtils.i("serviceListener Disconnected from HFP profile")
                // Calls connect with no callbacks; it returns at once if a socket is already
                // connected or being opened.
                Thread {
                    try {
                        connect()
                    } catch (e: ConnectException) {
                        e.printStackTrace()
                    }
                }.start()
            }
        })
        val filter = IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        // From Android 13 registerReceiver needs an export flag; RECEIVER_EXPORTED lets system
        // Bluetooth broadcasts reach the receiver.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Utils.getApp().registerReceiver(statusReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            Utils.getApp().registerReceiver(statusReceiver, filter)
        }
    }

    class BluetoothStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.getAction()
            if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                LogUtils.i("serviceListener Connected from HFP profile")
            } else if (action == BluetoothDevice.ACTION_ACL_DISCONNECTED) {
                LogUtils.i("serviceListener Disconnected from HFP profile")
            }
        }
    }

    // disconnect the socket connection
    override fun disconnect(): PrinterConnection {
        // The receiver is unregistered whether or not a socket exists; if close throws, the error
        // is caught and the socket is still cleared.
        socket?.run {
            try {
                close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            socket = null
        }
        try {
            Utils.getApp().unregisterReceiver(statusReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        connecting = false
        return this
    }

    // connect the socket connection
    override fun connect(onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?): PrinterConnection {
        // A null device fails before any state changes, so connecting stays false.
        device ?: throw ConnectException("Bluetooth device is not connected.")
        synchronized(this) {
            if (isConnected() || connecting) {
                return this
            }
            connecting = true
        }
        try {
            // An active discovery scan slows the connection attempt, so any scan is stopped first.
            BluetoothHelper.getAdapter()?.cancelDiscovery()
            socket = device.createInsecureRfcommSocketToServiceRecord(uuid)
            // Blocks until the remote device accepts or the attempt fails with an IOException.
            socket!!.connect()
            outputStream = socket!!.outputStream
            inputStream = socket!!.inputStream
            // The buffer is emptied here; retrySend re-appends its saved copy after connect
            // returns, so queued bytes survive a reconnect.
            buffer = ByteArray(0)
            onSuccess?.invoke()
        } catch (e: IOException) {
            e.printStackTrace()
            NetLogger.writeLog("Exception", "bluetooth connect----" + e.cause + "----" + e.message)
            // All stream references are cleared so that isConnected reports false. onFailure then
            // runs before the ConnectException reaches the caller.
            try {
                socket?.close()
            } catch (closeError: IOException) {
                closeError.printStackTrace()
            }
            socket = null
            outputStream = null
            inputStream = null
            onFailure?.invoke()
            throw ConnectException("Unable to connect to bluetooth device.")
        } finally {
            // Runs on both success and failure, so a failed attempt never blocks later connect
            // calls.
            connecting = false
        }
        return this
    }

    // check if the bluetooth connection is established
    override fun isConnected(): Boolean {
        // Requires both a connected socket and the base check that an output stream was set.
        return socket?.isConnected == true && super.isConnected()
    }

    @SuppressLint("MissingPermission")
    fun requestHfpProfile(listener: BluetoothProfile.ServiceListener) {
        // The proxy result arrives asynchronously through the listener callbacks.
        adapter?.getProfileProxy(Utils.getApp(), listener, BluetoothProfile.HEADSET)
    }
}
