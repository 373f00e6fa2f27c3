/*
 * Feeds named events to WebPageViewModel and checks both its Boolean answer and each event's
 * effect: true for a known name, false for an unknown one. reloadData with the table target shows
 * up on ShopRefreshBus, and getUserInfo answers through its callback with a JSON object. The two
 * other tests cover what the page relies on: ConsoleChromeClient's answer to a location request,
 * and how appendQueryParams treats a query that is already encoded.
 */
package com.fensaren.talmero.web_page

import android.content.Context
import android.net.Uri
import android.webkit.GeolocationPermissions
import androidx.test.core.app.ApplicationProvider
import app.events.ShopRefreshBus
import app.ui.modifier.appendQueryParams
import com.fensaren.data.Repositories
import com.fensaren.data.settle
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import com.fensaren.talmero.webview.ui.view.ConsoleChromeClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Events a back-office web page sends to the app: a data refresh, the user info it asks for, and unknown names. */
@RunWith(RobolectricTestRunner::class)
class WebPageViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Built on a Repositories lambda that answers null to every request.
     */
    private val viewModel = with(Repositories(context) { null }) { WebPageViewModel(login, user, shop) }

    @Test
    fun pageEventsReachTheAppAndUserInfoIsAnswered() {
        // A table page saved: the app's table screens are told to refresh.
        assertTrue(viewModel.handleEvent(null, "reloadData", mapOf("target" to "table")) {})
        settle { ShopRefreshBus.refreshFlow.value?.event == "refresh_table_page" }
        assertEquals("refresh_table_page", ShopRefreshBus.refreshFlow.value?.event)

        // With no one signed in, the reply still carries the device, query and payment sections.
        var reply: Any? = null
        // The reply reaches the callback later, so the test waits for it before casting it to
        // JSONObject.
        assertTrue(viewModel.handleEvent(null, "getUserInfo", emptyMap()) { reply = it })
        settle { reply != null }
        val json = reply as JSONObject
        assertEquals(0, json.getInt("code"))
        assertEquals("Android", (json.get("device") as JSONObject).getString("operating_system"))
        assertTrue(json.has("payment_setting"))
        assertFalse(json.has("user"))

        assertFalse(viewModel.handleEvent(null, "noSuchEvent", emptyMap()) {})
    }

    @Test
    fun aPageAskingForTheLocationIsNotGrantedIt() {
        var allowed: Boolean? = null
        // The callback records the allow flag the client passes; false means the page is refused
        // the location.
        ConsoleChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
            GeolocationPermissions.Callback { _, allow, _ -> allowed = allow })
        assertEquals(false, allowed)
    }

    @Test
    fun paramsAddedToAPageAddressKeepItsEncodedQueryValues() {
        // If the existing value were decoded or encoded again, a%26b%3Dc would split at & and =
        // into extra names; only q and id may exist, and q must read back as a&b=c.
        val url = Uri.parse("app://page?q=a%26b%3Dc".appendQueryParams(mapOf("id" to "7")))
        assertEquals(setOf("q", "id"), url.queryParameterNames)
        assertEquals("a&b=c", url.getQueryParameter("q"))
        assertEquals("7", url.getQueryParameter("id"))
    }
}
