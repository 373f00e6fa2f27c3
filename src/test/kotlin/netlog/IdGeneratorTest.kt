/*
 * Checks the IdGenerator interceptor, which stamps requests with an x-tid flow id. Three calls
 * pass through a recorder that keeps each request in order. The test expects a 32-character id
 * that is new on each call and a caller-set x-tid left as it is.
 */
package netlog

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** Every API request carries a business-flow id in x-tid, which the logs fall back to. */
class IdGeneratorTest {
    private val sent = mutableListOf<Request>()

    private val client = OkHttpClient.Builder()
        .addInterceptor(IdGenerator())
        .addInterceptor(Interceptor { chain ->
            sent += chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{}".toResponseBody()).build()
        })
        .build()

    @Test
    fun eachRequestGetsItsOwnFlowIdUnlessItHasOne() {
        client.newCall(Request.Builder().url("https://api.test/a").build()).execute().close()
        client.newCall(Request.Builder().url("https://api.test/b").build()).execute().close()
        client.newCall(Request.Builder().url("https://api.test/c").header("x-tid", "given").build()).execute().close()

        val first = sent[0].header("x-tid")!!
        assertEquals(32, first.length)
        assertNotEquals(first, sent[1].header("x-tid"))
        // Checked after the third call, so currentId() still holds the second call's id: a request
        // that brings its own x-tid does not replace it.
        assertEquals(sent[1].header("x-tid"), IdGenerator.currentId())
        assertEquals("given", sent[2].header("x-tid"))
    }
}
