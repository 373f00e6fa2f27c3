/*
 * Runs ZalbeRaViewModel's registerTerminal and checkTerminal against a Repositories handler that
 * records the JSON body of each upsert and delete request in sent. Upsert is answered with code 0,
 * and delete with whatever deleteAnswer holds at that moment. The test signs in as shop s1 and
 * registers a terminal. It then removes the same terminal twice, first with a refusing answer and
 * then with code 0, checking which callback fires and what fields each request carried.
 */
package com.fensaren.phone_manage.payment_terminal.view_model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.DeviceUtils
import com.fensaren.data.Repositories
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
import com.fensaren.data.sent
import com.fensaren.data.settle
import com.fensaren.project_common.cache.CacheStore
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The payment terminal set-up: a terminal is registered for the signed-in shop and this device, and removing it asks
 * the server to delete that shop's terminal for this device; a refused removal keeps the screen open.
 */
@RunWith(RobolectricTestRunner::class)
class ZalbeRaViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Pairs of a path tag and the parsed request body, appended in request order. The asserts pick
     * entries by their tag.
     */
    private val sent = mutableListOf<Pair<String, JSONObject>>()
    /**
     * Read by the handler on each delete, so changing it between calls affects only later answers.
     */
    private var deleteAnswer = """{"code":0}"""

    private val repositories = Repositories(context) { request ->
        val path = request.url.encodedPath
        when {
            path.endsWith("/third_party_terminal/upsert") -> """{"code":0}""".also { sent += "upsert" to JSONObject(request.sent()) }
            path.endsWith("/third_party_terminal/delete") -> deleteAnswer.also { sent += "delete" to JSONObject(request.sent()) }
            else -> """{"code":404}"""
        }
    }
    /**
     * Built at field initialisation, before the cached user exists. The user is written at the
     * start of the test, before the first call.
     */
    private val viewModel = ZalbeRaViewModel(repositories.user, repositories.shop)

    @Test
    fun terminalIsRegisteredAndRemovedForTheShopAndDevice() {
        runBlocking {
            CacheStore.putString(context, "user", """{"token":"t1","data":{"user_id":"u1","shop_id":"s1","shop_name":"Cafe","permissions":[]}}""")
        }
        var registered = false
        viewModel.registerTerminal("192.168.1.20", "10009", "SN123", "Front counter", "A35", "PaymentsHub", "1.2") { registered = true }
        settle { registered }
        assertTrue(registered)
        // single fails if registration sent no upsert or more than one.
        val upsert = sent.single { it.first == "upsert" }.second
        assertEquals("s1", upsert.getString("shop_id"))
        // The request carries payments_hub although registerTerminal was given PaymentsHub, so the
        // view model sends this value in place of the name it was given.
        assertEquals("payments_hub", upsert.getString("platform"))
        assertEquals("SN123", upsert.getString("terminal_id"))
        assertEquals("192.168.1.20", upsert.getString("ip"))
        assertEquals("10009", upsert.getString("port"))
        // pos_id must equal this device's DeviceUtils id, which ties the terminal to the device.
        assertEquals(DeviceUtils.getUniqueDeviceId(), upsert.getString("pos_id"))

        val terminal = ThirdPartyTerminalItemModel(
            shop_id = "s1", ip = "192.168.1.20", method = "pax_store", platform = "payments_hub", port = "10009", terminal_id = "SN123",
        )
        // A non-zero code with a message makes the removal fail, which must run the second
        // callback and leave outcome as kept.
        deleteAnswer = """{"code":1,"msg":"terminal busy"}"""
        var outcome = ""
        viewModel.checkTerminal(terminal, { outcome = "removed" }, { outcome = "kept" })
        settle { outcome.isNotEmpty() }
        assertEquals("kept", outcome)

        deleteAnswer = """{"code":0}"""
        outcome = ""
        viewModel.checkTerminal(terminal, { outcome = "removed" }, { outcome = "kept" })
        settle { outcome.isNotEmpty() }
        assertEquals("removed", outcome)
        // last picks the accepted removal's delete, because the refused one was recorded too.
        val delete = sent.last { it.first == "delete" }.second
        assertEquals("s1", delete.getString("shop_id"))
        assertEquals("SN123", delete.getString("terminal_id"))
        assertEquals("payments_hub", delete.getString("platform"))
        assertEquals(DeviceUtils.getUniqueDeviceId(), delete.getString("pos_id"))
    }
}
