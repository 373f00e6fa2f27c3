package app.scan2

import android.app.Activity
import app.router.AppRouter

object ScanNavigator {
    /**
     * requestCode defaults to -1, not null, so a caller that supplies an activity must pass null
     * explicitly to take the plain navigation() branch.
     */
    fun startScan(activity: Activity? = null, scanType: String, requestCode: Int? = -1) {
        val postcard = AppRouter.buildNavigator("/phone_scan/scan").withString("scan_type", scanType)
        // A request code is only used when there is an activity to return the result to
        if (activity != null && requestCode != null) {
            postcard.navigation(activity, requestCode)
        } else {
            postcard.navigation()
        }
    }
}
