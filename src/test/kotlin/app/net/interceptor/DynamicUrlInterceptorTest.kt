/*
 * Places DynamicUrlInterceptor ahead of a terminal interceptor that records each request and
 * answers 200 without touching the network, so the test sees exactly what was forwarded. The
 * domains entry in MobConfig.configMap maps keys to base URLs, and a request's url_key header
 * selects one. On a match, the scheme and host are replaced, the path and query are kept, and the
 * header is removed. With no match, the request passes on unchanged.
 */
package app.net.interceptor

import com.fensaren.project_common.config.MobConfig
import com.fensaren.project_common.net.RetrofitClients
import com.google.gson.internal.LinkedTreeMap
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A request marked with url_key goes to the domain the remote config names for that key. */
@RunWith(RobolectricTestRunner::class)
class DynamicUrlInterceptorTest {
    /**
     * Filled in call order, so sent[0] and sent[1] belong to the first and second call.
     */
    private val sent = mutableListOf<Request>()

    private val client = OkHttpClient.Builder()
        .addInterceptor(DynamicUrlInterceptor())
        .addInterceptor(Interceptor { chain ->
            sent += chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{}".toResponseBody()).build()
        })
        .build()

    @After
    fun tearDown() {
        // configMap is shared across the process, so the entry is removed to keep it out of other
        // tests.
        MobConfig.configMap.remove("domains")
    }

    /**
     * The response is closed at once, because only the recorded request is checked.
     */
    private fun call(urlKey: String) =
        client.newCall(Request.Builder().url(RetrofitClients.primaryBaseUrl + "orderpin/v1/report?day=1").header("url_key", urlKey).build())
            .execute().close()

    @Test
    fun requestIsMovedToTheConfiguredDomain() {
        // The value is a Gson LinkedTreeMap, the type Gson builds for a JSON object parsed without
        // a target class.
        MobConfig.configMap["domains"] = LinkedTreeMap<String, Any>().apply { put("report", "https://report.test/") }

        call("report")
        call("unknown")

        assertEquals("https://report.test/orderpin/v1/report?day=1", sent[0].url.toString())
        // The routing header is consumed, so it does not reach the server.
        assertEquals(null, sent[0].header("url_key"))
        // no domain for the key: the request goes out unchanged
        assertEquals(RetrofitClients.primaryBaseUrl + "orderpin/v1/report?day=1", sent[1].url.toString())
        // On the unmatched path the header is left in place.
        assertEquals("unknown", sent[1].header("url_key"))
    }
}
