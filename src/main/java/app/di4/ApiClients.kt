/*
 * Builds the HTTP stack. There are two shared OkHttp clients, each feeding a Retrofit instance for
 * the main API or for payment calls, plus a private Retrofit whose base is always
 * AppConfig.baseUrl. The two shared clients pass each request through the URL, common-params,
 * platform and logging interceptors, in that order. The clients are built when the object first
 * loads, while each Retrofit is built on first access. cancelAllRequests stops calls on both
 * shared clients, and TokenStateHolder calls it when the token is invalidated.
 */
package app.di4

import app.config.AppConfig
import app.date.AppEnvironment
import app.logging.PlatformInterceptor
import com.fensaren.project_common.net.InsecureSslUtils
import interceptor.CommonParamsInterceptor
import interceptor.DynamicUrlInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiClients {

    /**
     * One instance is added to all three clients, so a level set anywhere applies to all of them;
     * NONE logs nothing.
     */
    val loggingInterceptor = HttpLoggingInterceptor()

    /**
     * Timeouts are 60 s to connect and 120 s for reads and writes. Application interceptors run in
     * the order they are added.
     */
    private val retrofitClient: OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .addInterceptor(DynamicUrlInterceptor())
            .addInterceptor(CommonParamsInterceptor())
            .addInterceptor(PlatformInterceptor())
            .apply {
                // Each builder sets the same level again on the shared instance, and the last
                // assignment wins for every client.
                loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
                addInterceptor(loggingInterceptor)

                // Dev builds use their own SSL configuration
                if (AppEnvironment.isDevBuild()) {
                    sslSocketFactory(
                        InsecureSslUtils.createInsecureSslSocketFactory(),
                        InsecureSslUtils.getDefaultTrustManager()
                    )

                    hostnameVerifier(InsecureSslUtils.createInsecureHostnameVerifier())
                }
            }
            .build()

    /**
     * Built lazily, so the base URL and the dev-build check are fixed at first access and never
     * re-read.
     */
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(getApiBaseUrl())
            .client(retrofitClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Same setup as retrofitClient, but a separate instance with its own dispatcher, so
     * cancelAllRequests must cancel both.
     */
    private val ghlPayClient: OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .addInterceptor(DynamicUrlInterceptor())
            .addInterceptor(CommonParamsInterceptor())
            .addInterceptor(PlatformInterceptor())
            .apply {
                loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
                addInterceptor(loggingInterceptor)

                // Dev builds use their own SSL configuration
                if (AppEnvironment.isDevBuild()) {
                    sslSocketFactory(
                        InsecureSslUtils.createInsecureSslSocketFactory(),
                        InsecureSslUtils.getDefaultTrustManager()
                    )

                    hostnameVerifier(InsecureSslUtils.createInsecureHostnameVerifier())
                }
            }
            .build()

    val ghlPayRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(getPayBaseUrl())
            .client(ghlPayClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }


    /**
     * Its client is built inside the lazy block with only the common-params and logging
     * interceptors. Its dispatcher is not reached by cancelAllRequests.
     */
    private val localRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(AppConfig.baseUrl + "/")
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .addInterceptor(CommonParamsInterceptor())
                    .apply {
                        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
                        addInterceptor(loggingInterceptor)
                    }
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }



    /**
     * cancelAll cancels both queued and executing calls; cancelled calls fail with an IOException.
     */
    fun cancelAllRequests() {
        retrofitClient.dispatcher.cancelAll()
        ghlPayClient.dispatcher.cancelAll()
    }

    /**
     * The trailing "/" is appended because Retrofit rejects a base URL whose path does not end in
     * a slash.
     */
    fun getApiBaseUrl(): String {
        return if (AppEnvironment.isDevBuild()) {
            AppConfig.baseDevUrl + "/"
        } else {
            AppConfig.baseUrl + "/"
        }
    }

    /**
     * In dev builds this returns the same base as getApiBaseUrl, so payment and API calls share
     * one host.
     */
    private fun getPayBaseUrl(): String {
        return if (AppEnvironment.isDevBuild()) {
            AppConfig.baseDevUrl + "/"
        } else {
            AppConfig.basePayUrl + "/"
        }
    }
}
