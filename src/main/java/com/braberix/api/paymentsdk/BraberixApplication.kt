/*
 * Sets up the payment SDK for the whole process on the terminal. init registers a battery-status
 * receiver, replacing any receiver kept from an earlier call, and adds a physical-keyboard
 * receiver when the device has a keyboard. On PAX devices it also loads the native EMV libraries
 * and then parses the contactless configuration. isInitialized reflects only the outcome of the
 * most recent init call, and clearApplicationData with deleteFile separately wipes the app's
 * private data directory.
 */
package com.braberix.api.paymentsdk

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.emv.pax.util.LoadConfigData
import com.braberix.api.paymentsdk.service.PhysicalKeyboardReceiver
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Manufacturer
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import java.io.File
import java.util.Objects

object BraberixApplication {
    var isInitialized = false
        private set
    /**
     * Kept so that a repeated init can unregister the earlier receiver before it registers a new
     * one.
     */
    private var batteryStatusBroadcastReceiver: BroadcastReceiver? = null
    private var physicalKeyboardReceiver: BroadcastReceiver? = null

    private fun addPhysicalKeyboardReceiver() {
        physicalKeyboardReceiver?.let { ApplicationProvider.getApplicationContext()!!.unregisterReceiver(it) }
        val receiver = PhysicalKeyboardReceiver()
        physicalKeyboardReceiver = receiver
        val intentFilter = IntentFilter("com.pax.physical.key")
        // Registered on the application context, so it is not tied to any activity's lifecycle.
        ApplicationProvider.getApplicationContext()!!.registerReceiver(receiver, intentFilter)
    }

    private fun loadPaxLib() {
        // The libraries load in this fixed order; a missing library makes System.loadLibrary throw
        // UnsatisfiedLinkError, which is an Error and so is not caught by the Exception handler in
        // init.
        System.loadLibrary("F_DEVICE_LIB_PayDroid")
        System.loadLibrary("F_PUBLIC_LIB_PayDroid")
        System.loadLibrary("F_EMV_LIB_PayDroid")
        System.loadLibrary("F_EMV_LIBC_PayDroid")
        System.loadLibrary("F_ENTRY_LIB_PayDroid")
        System.loadLibrary("F_MC_LIB_PayDroid")
        System.loadLibrary("F_WAVE_LIB_PayDroid")
        System.loadLibrary("F_AE_LIB_PayDroid")
        System.loadLibrary("F_QPBOC_LIB_PayDroid")
        System.loadLibrary("F_DPAS_LIB_PayDroid")
        System.loadLibrary("F_JCB_LIB_PayDroid")
        System.loadLibrary("F_PURE_LIB_PayDroid")
        System.loadLibrary("F_FLASH_LIB_PayDroid")
        System.loadLibrary("JNI_EMV_v108")
        System.loadLibrary("JNI_ENTRY_v109")
        System.loadLibrary("JNI_MC_v102")
        System.loadLibrary("JNI_WAVE_v102")
        System.loadLibrary("JNI_AE_v103")
        System.loadLibrary("JNI_QPBOC_v101")
        System.loadLibrary("JNI_DPAS_v103")
        System.loadLibrary("JNI_JCB_v102")
        System.loadLibrary("JNI_PURE_v102")
        System.loadLibrary("JNI_FLASH_v102")
    }

    private fun paxInitialization() {
        Logger.info(I18n.translate(I18nStrings.INFO_INITIALIZING_PAX_DEVICE))
        loadPaxLib()
        // Runs only after every native library has loaded.
        LoadConfigData.parseEMVClcaDataFromConfig()
    }

    fun clearApplicationData(): Boolean {
        val context = ApplicationProvider.getApplicationContext()!!
        val cacheDirectory = context.getCacheDir()
        // The parent of the cache directory is the app's private data directory, and every entry
        // in it except lib is removed.
        val applicationDirectory = File(cacheDirectory.parent)
        if (applicationDirectory.exists()) {
            val fileNames = Objects.requireNonNull(applicationDirectory.list())
            var result = true
            for (fileName in fileNames) {
                if (fileName != "lib") {
                    // deleteFile runs before && is checked, so one failure does not stop later
                    // entries from being processed; the result is true only if every deletion
                    // succeeded.
                    result = deleteFile(File(applicationDirectory, fileName)) && result
                }
            }
            return result
        }
        // A missing directory counts as already cleared.
        return true
    }

    fun deleteFile(file: File?): Boolean {
        return if (file != null) {
            if (file.isDirectory) {
                var result = true
                for (child in file.list()!!) {
                    // The non-short-circuit and keeps visiting every child after a failure; a null
                    // file counts as success.
                    result = result and deleteFile(File(file, child))
                }
                result = file.delete() && result
                result
            } else {
                file.delete()
            }
        } else true
    }

    fun init() {
        try {
            Logger.info("Initializing BraberixApplication")
            val deviceModel = AppInfoUtil.detectDevice()
            // Avoids registering the battery receiver twice
            if (batteryStatusBroadcastReceiver != null) {
                Logger.debug("Unregistering batteryStatusBroadcastReceiver on init")
                ApplicationProvider.getApplicationContext()!!.unregisterReceiver(batteryStatusBroadcastReceiver)
            }
            batteryStatusBroadcastReceiver = AppInfoUtil.getBatteryStatusReceiver()
            ApplicationProvider.getApplicationContext()!!
                .registerReceiver(batteryStatusBroadcastReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            if (AppInfoUtil.deviceHasKeyboard()) {
                addPhysicalKeyboardReceiver()
            }
            // Non-PAX devices only log an error, yet isInitialized still becomes true below.
            when (deviceModel) {
                Manufacturer.PAX -> paxInitialization()
                else -> Logger.error(I18n.translate(I18nStrings.ERROR_DEVICE_NOT_FOUND))
            }
            Logger.info("BraberixApplication initialized")
            isInitialized = true
        } catch (e: Exception) {
            // Any Exception leaves isInitialized false, so callers can tell the setup failed and
            // call init again.
            isInitialized = false
            Logger.error("Error initializing BraberixApplication: " + e.message)
        }
    }
}
