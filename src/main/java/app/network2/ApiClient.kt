/*
 * Wraps one Retrofit instance for a base URL. Its OkHttp client has redirects turned off and fixed
 * 60/120/60-second connect/write/read timeouts. It applies the caller's interceptors first and a
 * logging interceptor last. The Retrofit object is built lazily on first access and reused
 * afterwards, while createHttpClient builds a new client on each call.
 */
package app.network2

import app.date.AppEnvironment
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class ApiClient(val baseUrl: String, private val interceptors: List<Interceptor>?) {
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(createHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun createHttpClient(): OkHttpClient {
        val httpClientBuilder = OkHttpClient.Builder()
            .followRedirects(false)
            .followSslRedirects(false)
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)

        // A null list skips custom interceptors, and the given interceptors run in list order
        // ahead of the logger.
        if (interceptors != null) {
            for (element in interceptors) {
                httpClientBuilder.addInterceptor(element)
            }
        }

        val loggingInterceptor = HttpLoggingInterceptor()
        // Dev builds log full request and response bodies, and all other builds log nothing.
        if (AppEnvironment.isDevBuild()) {
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        } else {
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        }
        httpClientBuilder.addInterceptor(loggingInterceptor)


        return httpClientBuilder.build()
    }
}
