package support

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import renbetor.RenbeTorUrls

/**
 * Store actions started from the manage pages.
 */
object ShopActions {

    /**
     * Opens the store's service web page, the page the main menu's service entry opens.
     */
    fun tapService() {
        val context = ActivityUtils.getTopActivity() ?: Utils.getApp()
        RenbeTorUrls.openRenbeTorPath(context, "store_manger/service", true)
    }
}
