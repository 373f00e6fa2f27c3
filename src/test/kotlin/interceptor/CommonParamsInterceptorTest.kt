/*
 * Checks that CommonParamsInterceptor rewrites each outgoing request. A second interceptor records
 * the request it receives and returns a canned 200, so no network is used. The test stores a user
 * id and token in CacheStore and sends one call. It then inspects the headers and query string of
 * the captured request and recomputes the expected signature from its query parameters.
 */
package interceptor

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.EncryptUtils
import com.fensaren.project_common.cache.CacheStore
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Every API request carries the signed common parameters and the stored user's token. */
@RunWith(RobolectricTestRunner::class)
class CommonParamsInterceptorTest {
    /**
     * Set by the recording interceptor on each call, and null until a call has run.
     */
    private var sent: Request? = null

    /**
     * OkHttp runs interceptors in the order they were added, so the recorder sees the request only
     * after CommonParamsInterceptor has changed it.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(CommonParamsInterceptor())
        .addInterceptor(Interceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{}".toResponseBody()).build()
        })
        .build()

    @Test
    fun requestIsSignedOverItsSortedParamsAndCarriesTheToken() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        runBlocking {
            CacheStore.put(context, "user_id", "u1")
            CacheStore.put(context, "user_token", "t1")
        }

        client.newCall(Request.Builder().url("https://api.test/orders?a=1").header("secret", "config").build()).execute()

        val request = sent!!
        assertEquals("Bearer t1", request.header("Authorization"))
        // The caller's secret header is expected to be removed before the request goes on.
        assertNull(request.header("secret"))
        val url = request.url
        assertEquals("u1", url.queryParameter("ui"))
        // Rebuilds the signed string: sorted name=value pairs joined by &. The signature itself,
        // bs, device_model and the request's own a are left out.
        val signed = url.queryParameterNames
            .filter { it != "signature" && it != "bs" && it != "device_model" && it != "a" }
            .sorted()
            .joinToString("&") { "$it=${url.queryParameter(it)}" }
        // the secret of each service is empty in the sources (app.keys.ServiceKeys)
        assertEquals(EncryptUtils.encryptMD5ToString("$signed&secret=").uppercase(), url.queryParameter("signature"))
    }
}
