/*
 * Fetches the MOTO terminal configuration over HTTP and returns it as a Result. Each read of
 * ecommApi rebuilds the HTTP client from the current token and base URL, so a token given to
 * setToken applies to the next getMoToConfig call. getMoToConfig throws only when cancelled: a
 * failed request or an unparseable body becomes a Result.Error.
 */
package com.braberix.api.shared.networking.ecommapi.config

import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Result
import com.braberix.api.shared.networking.HostDefaults
import com.braberix.api.shared.networking.NetworkException
import com.braberix.api.shared.networking.interceptors.TokenInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.OkHttpClient
import retrofit2.converter.jackson.JacksonConverterFactory

class EcommConfigApiClient constructor(
    private var token: String = "",
    private val url: String = "https://cnp.payments.example:444/viscus/ecomm/v1/"
) : EcommConfigApiClientInterface {

    /**
     * Rebuilt on every read, so each request carries the token held at that moment.
     */
    private val ecommApi: EcommConfigApiRetrofitInterface
        get() = getRetrofit().create(EcommConfigApiRetrofitInterface::class.java)

    override suspend fun getMoToConfig(): Result<MoToConfig> = try {
        val moToConfigResponse = ecommApi.getMoToConfig()
        var config: MoToConfig? = null

        try {
            // Keeps the raw XML text next to the parsed object, and a null config string is stored
            // as empty.
            config = ConverterUtil.getModelObjFromXml(moToConfigResponse.config, MoToConfig::class.java)?.apply {
                xml = moToConfigResponse.config ?: ""
            }
        } catch (t: Throwable) {
            // ignore non-xml config
        }

        when {
            // Reached both when the parser returns null and when it throws, since the inner catch
            // leaves config null.
            config == null -> Result.Error(NetworkException("Error parsing moto config xml"))
            else -> Result.Success(config)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        // Covers network, HTTP and body-conversion failures of the request itself.
        Result.Error(NetworkException("Error retrieving moto config", t))
    }

    override fun setToken(token: String) {
        this.token = token
    }

    private fun getRetrofit(): Retrofit {
        // Failed connections are not retried, and the HostDefaults timeouts are read as seconds.
        val httpClient: OkHttpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(false)
            .connectTimeout(HostDefaults.HTTP_CLIENTS_CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(HostDefaults.HTTP_CLIENTS_WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(HostDefaults.HTTP_CLIENTS_READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .callTimeout(HostDefaults.HTTP_CLIENTS_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .addInterceptor(TokenInterceptor(token))
            .build()

        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(JacksonConverterFactory.create())
            .client(httpClient)
            .build()
    }
}
