/*
 * Picks which scanner to start from the device manufacturer, sending each supported brand to its
 * own camera handling.
 */
package com.fensaren.hardware.brand

import android.app.Activity
import android.os.Build
import com.blankj.utilcode.util.ActivityUtils
import com.fensaren.hardware.brand.imin.IminCameraActivity
import com.fensaren.hardware.brand.sunmi.SunmiCamera
import com.fensaren.hardware.brand.tianyu.TianYuSmartCamera

object CameraBrandFactory {

    const val scanReuqestCode = 998

    /**
     * Lowercasing makes the match case-insensitive, so "SUNMI" maps to SUNMI; any other maker
     * yields null.
     */
    private fun getBrand() = when (Build.MANUFACTURER.lowercase()) {
        "sunmi" -> Brand.SUNMI
        "imin" -> Brand.IMIN
        "tianyu" -> Brand.TIANYU_SMART
        else -> null
    }

    /**
     * Unrecognised makers fall into the empty branch and no scan starts; only the Sunmi path uses
     * the activity and request code.
     */
    fun startScan(activity: Activity) {
        when (getBrand()) {
            Brand.TIANYU_SMART -> TianYuSmartCamera.getInstance().startScan()
            Brand.SUNMI -> SunmiCamera.getInstance().startScan(activity, scanReuqestCode)
            Brand.IMIN -> ActivityUtils.startActivity(IminCameraActivity::class.java)
            else -> {
            }
        }
    }
}
