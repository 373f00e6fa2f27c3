/*
 * Builds a RemoteCertificateService from an OkHttp client with fixed timeouts and an interceptor
 * given the device serial number, manufacturer, model, date-time and ssk, wrapped by Retrofit
 * around the base URL. Each call creates a fresh client, so callers should keep the returned
 * instance.
 */
package com.braberix.api.cloud.infrastructure.aws.remote

import com.braberix.api.shared.networking.HostDefaults
import com.braberix.api.shared.networking.microservices.MicroServiceInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.converter.jackson.JacksonConverterFactory

abstract class RemoteCertificateServiceFactory {
    companion object {
        fun generateInstance(
                deviceSerialNumber: String,
                manufacturer: String,
                deviceModel: String,
                terminalDateTime: String,
                ssk: String,
                url: String = "https://cloud.terminal-service.example/"
        ): RemoteCertificateService {
            val okHttpClient = OkHttpClient.Builder()
                    .retryOnConnectionFailure(false)
                    .connectTimeout(HostDefaults.HTTP_CLIENTS_CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .writeTimeout(HostDefaults.HTTP_CLIENTS_WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .readTimeout(HostDefaults.HTTP_CLIENTS_READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .callTimeout(HostDefaults.HTTP_CLIENTS_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .addInterceptor(MicroServiceInterceptor(deviceSerialNumber, manufacturer, deviceModel, terminalDateTime, ssk))
                    .build()
            return retrofit2.Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .client(okHttpClient)
                    .build().create(RemoteCertificateService::class.java)
        }
    }
}
