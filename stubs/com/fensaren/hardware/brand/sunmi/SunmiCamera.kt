/*
 * Stand-in for the Sunmi camera scanner: the Sunmi scan SDK is not served by any registry here,
 * so no scanner opens and no result comes back.
 */
package com.fensaren.hardware.brand.sunmi

import android.app.Activity

class SunmiCamera private constructor() {

    fun startScan(activity: Activity, requestCode: Int) {
    }

    companion object {
        private val instance = SunmiCamera()

        fun getInstance(): SunmiCamera = instance
    }
}
