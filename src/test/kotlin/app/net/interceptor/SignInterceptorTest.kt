/*
 * Puts SignInterceptor in front of a recording interceptor that answers 200 with an empty JSON
 * body, so each test inspects the request as the interceptor signed it. setUp stores a token and
 * an empty user id in CacheStore and sets the country code. The interceptor then adds a bearer
 * Authorization header, common query parameters and an uppercase MD5 signature, and it drops the
 * secret header. While TokenManager has a retry pending, the interceptor answers non-whitelisted
 * calls with 403 itself, and tearDown clears that flag.
 */
package app.net.interceptor

import com.blankj.utilcode.util.Utils
import app.common.util.AppConfigHelper
import com.blankj.utilcode.util.EncryptUtils
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.net.TokenManager
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** RetrofitClients's requests are signed and carry the token; while a PIN login retries, only its own calls go out. */
@RunWith(RobolectricTestRunner::class)
class SignInterceptorTest {
    /**
     * Stays empty when the interceptor answers a call itself, which is how the 403 test shows that
     * nothing was forwarded.
     */
    private val sent = mutableListOf<Request>()

    private val client = OkHttpClient.Builder()
        .addInterceptor(SignInterceptor())
        .addInterceptor(Interceptor { chain ->
            sent += chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{}".toResponseBody()).build()
        })
        .build()

    @Before
    fun setUp() {
        AppConfigHelper.countryCode = "MY"
        // runBlocking waits for both writes to finish before the test body runs.
        runBlocking {
            val context = Utils.getApp()
            // The empty user id is what lets the signing test see ui left out.
            CacheStore.put(context, "user_id", "")
            CacheStore.put(context, "user_token", "t1")
        }
    }

    @After
    fun tearDown() = TokenManager.clearRetryPending()

    private fun call(path: String) =
        client.newCall(Request.Builder().url("https://api.test/$path?own=1").header("secret", "oms").build()).execute()

    @Test
    fun requestIsSignedOverItsNonEmptyCommonParams() {
        call("orderpin/order/b/v4/order/processing/list").close()

        val request = sent.single()
        assertEquals("Bearer t1", request.header("Authorization"))
        assertNull(request.header("secret"))
        val url = request.url
        assertEquals("1", url.queryParameter("own"))
        assertEquals("MY", url.queryParameter("cc"))
        assertEquals("android", url.queryParameter("pf"))
        // no user yet: an empty ui is neither sent nor signed
        assertNull(url.queryParameter("ui"))
        // signed in the order the params are sent, without bs and device_model; services' secrets are empty here
        val signed = (0 until url.querySize).map { url.queryParameterName(it) to url.queryParameterValue(it) }
            .filter { it.first !in setOf("own", "signature", "device_model", "bs") }
            .joinToString("&") { "${it.first}=${it.second}" }
        // The expected value is rebuilt from the request as sent. The remaining pairs, with own
        // excluded, are joined as name=value with ampersands, then &secret= with an empty secret
        // is appended. That string is hashed with MD5 and uppercased.
        assertEquals(EncryptUtils.encryptMD5ToString("$signed&secret=").uppercase(), url.queryParameter("signature"))
    }

    @Test
    fun whileRetryIsPendingOnlyWhitelistedCallsGoOut() {
        // From here, calls outside the interceptor's whitelist are refused; the category list path
        // is one of them.
        TokenManager.markRetryPending()

        val denied = call("orderpin/dishes/b/v1/category/list")
        assertEquals(403, denied.code)
        // The refusal is built inside the interceptor, so its body is this fixed JSON and not the
        // recording interceptor's {}.
        assertEquals("{\"code\":403}", denied.body!!.string())
        assertEquals(0, sent.size)

        val allowed = call("o2oms/user/v2/pin_login")
        assertEquals(200, allowed.code)
        // The whitelisted call is still signed with the token, so the pending retry blocks calls
        // but does not skip the header.
        assertEquals("Bearer t1", sent.single().header("Authorization"))
    }
}
