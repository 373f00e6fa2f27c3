/*
 * Builds Retrofit clients for the microservices, either with the device-signing interceptor or
 * without authentication. Both kinds share one setup: retry on connection failure, timeouts in
 * seconds taken from HostDefaults, a lenient Jackson mapper and the NetworkResponse call adapter.
 */
package com.braberix.api.shared.networking.microservices

import com.fasterxml.jackson.core.json.JsonReadFeature
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.json.JsonMapper
import com.fasterxml.jackson.module.kotlin.kotlinModule
import com.braberix.api.shared.networking.HostDefaults
import com.braberix.api.shared.networking.crapi.NetworkResponseAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object MicroServicesClientFactory {

    fun generateInstance(
        deviceSerialNumber: String,
        manufacturer: String,
        deviceModel: String,
        terminalDateTime: String,
        ssk: String,
        url: String
    ): Retrofit {
        // The interceptor captures terminalDateTime once, so a client built here signs every
        // request with that same value.
        return configureClient(
            clientBuilder =
            OkHttpClient.Builder().addInterceptor(
                MicroServiceInterceptor(
                    deviceSerialNumber,
                    manufacturer,
                    deviceModel,
                    terminalDateTime,
                    ssk
                )
            ),
            url
        )
    }

    fun generateInstanceWithoutAuthentication(url: String): Retrofit {
        return configureClient(OkHttpClient.Builder(), url)
    }

    private fun configureClient(clientBuilder: OkHttpClient.Builder, url: String): Retrofit {
        // The call timeout caps the whole call, including connection, redirects and retries, on
        // top of the separate connect, write and read limits.
        val client: OkHttpClient = clientBuilder
            .retryOnConnectionFailure(true)
            .connectTimeout(HostDefaults.HTTP_CLIENTS_CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(HostDefaults.HTTP_CLIENTS_WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(HostDefaults.HTTP_CLIENTS_READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .callTimeout(HostDefaults.HTTP_FILE_CLIENT_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .build()

        val mapper = JsonMapper.builder()
            .enable(JsonReadFeature.ALLOW_LEADING_ZEROS_FOR_NUMBERS)
            .addModule(kotlinModule())
            .build()
            .apply {
                configure(
                    DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false
                ) // Ignore all unknown keys
                configure(
                    DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT,
                    true
                ) // Treat empty strings as null objects
            }

        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(JacksonConverterFactory.create(mapper))
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .client(client)
            .build()
    }
}
