/*
 * Checks that DralaRelRepository relays the delivery platform's order pages, order details and
 * driver tracking to the server unchanged. A single handler plays both the platform and the
 * server, choosing its answer by path. It records every requested path in calls and remembers the
 * restaurant id sent with the first page. It also stores each pushed body in pushed under a key
 * (list1, list2, detail, driver), and the assertions read that map. The second test builds its own
 * Retrofit client with an interceptor, so the sync query can answer with HTTP 400 while still
 * carrying an order list.
 */
package com.fensaren.data.delivery.go_food

import app.dralarel.api.DralaRelApi
import app.dralarel.api.DralaRelUserManager
import com.fensaren.data.delivery.go_food.model.OrderType
import com.fensaren.data.sent
import com.fensaren.data.standIn
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The delivery poll's ongoing-orders round: the platform's lists and details are handed on to the server as they came. */
@RunWith(RobolectricTestRunner::class)
class DralaRelRepositoryTest {
    /**
     * Every encoded path in request order; the first test counts the order-page fetches from it.
     */
    private val calls = mutableListOf<String>()
    /**
     * List pushes are keyed "list" plus the page number, so the pushes of page 1 and page 2 do not
     * overwrite each other.
     */
    private val pushed = mutableMapOf<String, JSONObject>()
    /**
     * Null until page 1 is fetched; then it holds that request's restaurant_id query value.
     */
    private var restaurant: String? = null

    private val repository = DralaRelRepository(
        standIn { request ->
            val url = request.url
            calls += url.encodedPath
            val body = request.sent()
            when {
                // Page 1 is told apart by its page query value; its answer lists G-1 and captures
                // the restaurant id on the way.
                url.encodedPath == "/mocha/v3/orders" && url.queryParameter("page") == "1" ->
                    """{"orders":["G-1"],"page":1}""".also { restaurant = url.queryParameter("restaurant_id") }
                // Any other page of the list answers G-2 as page 2.
                url.encodedPath == "/mocha/v3/orders" -> """{"orders":["G-2"],"page":2}"""
                url.encodedPath.endsWith("/order/list/push") -> {
                    // origin_data carries the platform's page text as a string, so it is parsed
                    // again to read its page number: the page 1 text gives the key list1.
                    val page = JSONObject(body).getString("origin_data")
                    pushed["list" + JSONObject(page).getInt("page")] = JSONObject(body)
                    // Only the page holding G-1 gets a reply that asks for a detail (G-1, version
                    // 3) and names a next page. Page 2's reply has an empty list and no next_page,
                    // so exactly two pages are fetched.
                    if (page.contains("G-1")) """{"code":0,"data":{"req_order_list":[{"order_id":"G-1","version":3}],"next_page":"mocha/v3/orders?page=2"}}"""
                    else """{"code":0,"data":{"req_order_list":[]}}"""
                }
                // The platform's detail of G-1; its text is expected back inside the detail push's
                // origin_data.
                url.encodedPath == "/mocha/v3/orders/G-1" -> """{"id":"G-1","items":2}"""
                url.encodedPath.endsWith("/order/detail/push") -> """{"code":0}""".also { pushed["detail"] = JSONObject(body) }
                // Echoes the orderNumbers value and gives eta 7, which the test expects to find in
                // the driver push.
                url.encodedPath == "/v4/booking/track" -> """{"order":"${url.queryParameter("orderNumbers")}","eta":7}"""
                url.encodedPath.endsWith("/driver_arrival_at/update") -> """{"code":0}""".also { pushed["driver"] = JSONObject(body) }
                else -> """{"code":404}"""
            }
        }.create(DralaRelApi::class.java)
    )

    @Test
    fun ongoingOrdersArePushedWithTheirDetailAndDriverTime() = runBlocking {
        // The test expects this cached value to reach the platform as restaurant_id, which is
        // checked right after the call.
        DralaRelUserManager.getCacheMap()["preference_key_go_food_cache_user_info_uuid"] = "rest-9"

        repository.requestAndPushOrderList("s1", orderType = OrderType.ONGOING)

        assertEquals("rest-9", restaurant)
        val first = pushed.getValue("list1")
        assertEquals("s1", first.getString("shop_id"))
        assertEquals("normal", first.getString("data_type"))
        val detail = pushed.getValue("detail")
        assertEquals("G-1", detail.getString("platform_order_id"))
        // Version 3 comes from the server's req_order_list entry; the platform's detail has no
        // version.
        assertEquals(3, detail.getInt("version"))
        assertEquals("G-1", JSONObject(detail.getString("origin_data")).getString("id"))
        assertEquals(7, JSONObject(pushed.getValue("driver").getString("origin_data")).getInt("eta"))
        // The next page named by the server is fetched and pushed too; it lists no new orders.
        assertEquals("s1", pushed.getValue("list2").getString("shop_id"))
        // Page 1 plus the one next page the server named.
        assertEquals(2, calls.count { it == "/mocha/v3/orders" })
    }

    @Test
    fun ordersNamedInAnErrorReplyOfTheSyncQueryArePushed() = runBlocking {
        val details = mutableListOf<String>()
        val api = Retrofit.Builder().baseUrl("http://localhost/").client(OkHttpClient.Builder().addInterceptor { chain ->
            val path = chain.request().url.encodedPath
            val (code, json) = when {
                // HTTP 400 with code 1, yet the body still names G-1 at version 3; the test
                // expects that detail to be pushed anyway.
                path.endsWith("/order/update_list/query") -> 400 to """{"code":1,"data":{"order_id_list":[{"order_id":"G-1","version":3}]}}"""
                path == "/mocha/v3/orders/G-1" -> 200 to """{"id":"G-1"}"""
                path.endsWith("/order/detail/push") ->
                    (200 to """{"code":0}""").also { details += JSONObject(chain.request().sent()).getString("platform_order_id") }
                else -> 404 to "{}"
            }
            // The reply is built locally, so no request leaves the process; OkHttp's builder
            // requires a message, hence the empty one.
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("")
                .body(json.toResponseBody("application/json".toMediaType())).build()
        }.build()).addConverterFactory(GsonConverterFactory.create()).build().create(DralaRelApi::class.java)

        // The server's error reply still names the orders to sync; their details are pushed.
        DralaRelRepository(api).querySyncOrderList("s1")

        // Exactly one detail push, for G-1, and none for any other path.
        assertEquals(listOf("G-1"), details)
    }
}
