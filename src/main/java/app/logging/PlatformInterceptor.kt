/*
 * Logs OkHttp calls through LogUtils.logHttpCall, tagged with the platform string. That string
 * defaults to AppEnvironment.currentPlatform(), read once when the interceptor is built.
 */
package app.logging

import app.date.AppEnvironment
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class PlatformInterceptor(
    private var platform: String = AppEnvironment.currentPlatform()
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            // 记录异常日志
            LogUtils.logHttpCall(
                platform = platform,
                request = request,
                response = null,
                exception = e
            )
            // Rethrowing keeps the failure visible to OkHttp and the caller while only adding a
            // log entry, so the success log below never runs for this call.
            throw e
        }
        // 记录响应日志
        LogUtils.logHttpCall(
            platform = platform,
            request = request, response = response, exception = null
        )
        return response
    }
}
