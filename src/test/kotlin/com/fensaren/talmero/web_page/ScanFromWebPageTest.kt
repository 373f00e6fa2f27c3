/*
 * Checks that WebPageViewModel's "toScan" event starts ScanActivity from the page activity and
 * passes the event's type as the scan_type extra. The Repositories lambda returns null for every
 * request. The started intent is read from the activity's shadow.
 */
package com.fensaren.talmero.web_page

import android.app.Activity
import com.fensaren.data.Repositories
import com.fensaren.phone_scan.activity.ScanActivity
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A back-office page's "toScan" (a CRM customer's or coupon's code) opens the scan screen in the page's scan type. */
@RunWith(RobolectricTestRunner::class)
class ScanFromWebPageTest {
    @Test
    fun toScanOpensTheScanScreen() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val viewModel = with(Repositories(page) { null }) { WebPageViewModel(login, user, shop) }
        viewModel.handleEvent(page, "toScan", mapOf("type" to "universal")) {}
        // nextStartedActivity is the intent the activity asked to start; resolving it against the
        // package manager names the class that would open it.
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(ScanActivity::class.java.name, intent.resolveActivity(page.packageManager)?.className)
        assertEquals("universal", intent.getStringExtra("scan_type"))
    }
}
