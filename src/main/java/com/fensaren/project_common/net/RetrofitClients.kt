/*
 * Builds two OkHttp clients with identical timeouts and interceptors and wraps each in a lazily
 * created Retrofit whose base URL comes from AppConfig. The primary uses baseUrl and the secondary
 * basePayUrl, while a dev build points both at baseDevUrl. TokenManager.invalidateToken calls
 * cancelAllRequests to stop traffic on both clients at once.
 */
package com.fensaren.project_common.net

import android.util.Log
import app.config.AppConfig
import app.net.interceptor.DynamicUrlInterceptor
import app.net.interceptor.SignInterceptor
import netlog.IdGenerator
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.common.util.AppConfigHelper
import java.util.concurrent.TimeUnit

object RetrofitClients {

    /**
     * Splits messages longer than 3000 chars: a 7000-char message is written under the "OkHttp"
     * tag as pieces of 3000, 3000 and 1000. Empty messages are dropped.
     */
    private val loggerInstance = HttpLoggingInterceptor.Logger { message ->
        if (message.isEmpty()) return@Logger
        if (message.length > 3000) {
            for (i in 0 until message.length step 3000) {
                val end = minOf(i + 3000, message.length)
                Log.i("OkHttp", message.substring(i, end))
            }
        } else {
            Log.i("OkHttp", message)
        }
    }

    /**
     * This single instance is added to both clients, so changing its level changes logging for
     * both; at NONE, loggerInstance receives nothing.
     */
    private val loggingInterceptor = HttpLoggingInterceptor(loggerInstance)


    private val primaryClient: OkHttpClient
    private val secondaryClient: OkHttpClient



    init {
        // DynamicUrlInterceptor, SignInterceptor and IdGenerator run in the order they are added,
        // with logging last, so logging would see the request as they left it.
        val primaryBuilder = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)  // 连接超时
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(180, TimeUnit.SECONDS)
            .addInterceptor(DynamicUrlInterceptor())
            .addInterceptor(SignInterceptor())
            .addInterceptor(IdGenerator())  // 注入业务流ID请求头
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        primaryBuilder.addInterceptor(loggingInterceptor)

        // 开发环境使用自定义 SSL 配置
        if (AppConfigHelper.isDevBuild()) {
            primaryBuilder.sslSocketFactory(
                InsecureSslUtils.createInsecureSslSocketFactory(),
                InsecureSslUtils.getDefaultTrustManager()
            )
            primaryBuilder.hostnameVerifier(InsecureSslUtils.createInsecureHostnameVerifier())
        }

        // Both clients are built when the object is first touched. Each has its own dispatcher,
        // which is why cancellation must reach both.
        primaryClient = primaryBuilder.build()


        // 副OkHttpClient
        val secondaryBuilder = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)  // 连接超时
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(180, TimeUnit.SECONDS)
            .addInterceptor(DynamicUrlInterceptor())
            .addInterceptor(SignInterceptor())
            .addInterceptor(IdGenerator())  // 注入业务流ID请求头
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        secondaryBuilder.addInterceptor(loggingInterceptor)

        if (AppConfigHelper.isDevBuild()) {
            secondaryBuilder.sslSocketFactory(
                InsecureSslUtils.createInsecureSslSocketFactory(),
                InsecureSslUtils.getDefaultTrustManager()
            )
            secondaryBuilder.hostnameVerifier(InsecureSslUtils.createInsecureHostnameVerifier())
        }

        secondaryClient = secondaryBuilder.build()

    }

    // 统一的 Base URL 方法
    val primaryBaseUrl: String get() {
        // Retrofit rejects a base URL without a trailing slash, hence the appended "/".
        return if (AppConfigHelper.isDevBuild()) AppConfig.baseDevUrl + "/" // 开发环境
        else AppConfig.baseUrl + "/"
    }

    private fun getSecondaryBaseUrl(): String {
        return if (AppConfigHelper.isDevBuild()) AppConfig.baseDevUrl + "/" // 开发环境
        else AppConfig.basePayUrl + "/"
    }

    // 主Retrofit（懒加载）
    val primaryRetrofit: Retrofit by lazy { createPrimaryRetrofit() }

    // 副Retrofit
    val secondaryRetrofit: Retrofit by lazy { createSecondaryRetrofit() }

    /**
     * Runs only on first access of primaryRetrofit, so AppConfig is read at that moment rather
     * than when the object is created.
     */
    private fun createPrimaryRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(primaryBaseUrl)
            .client(primaryClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private fun createSecondaryRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(getSecondaryBaseUrl())
            .client(secondaryClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * 取消所有进行中 + 排队中的网络请求。
     */
    fun cancelAllRequests() {
        // Cancels queued and running calls alike; their awaiting callers get an exception, which
        // apiErrorHandlerBody turns into an error model.
        primaryClient.dispatcher.cancelAll()
        secondaryClient.dispatcher.cancelAll()
    }

}
