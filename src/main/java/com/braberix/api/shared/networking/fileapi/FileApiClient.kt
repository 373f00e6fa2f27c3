/*
 * Builds a fresh Retrofit instance on every call for file downloads. Its OkHttp client never
 * retries after a connection failure, and it takes its connect, write, read and file-specific call
 * timeouts from HostDefaults, in seconds.
 */
package com.braberix.api.shared.networking.fileapi

import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.braberix.api.shared.networking.HostDefaults
import com.braberix.api.shared.networking.crapi.NetworkResponseAdapterFactory
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

object FileApiClient {
    fun getClient(): Retrofit {

        val okHttpClient = okhttp3.OkHttpClient.Builder()
            .retryOnConnectionFailure(false)
            .connectTimeout(HostDefaults.HTTP_CLIENTS_CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(HostDefaults.HTTP_CLIENTS_WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(HostDefaults.HTTP_CLIENTS_READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .callTimeout(HostDefaults.HTTP_FILE_CLIENT_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .build()

        val module = JacksonXmlModule()
        // With the default wrapper off, Jackson maps lists to repeated XML elements instead of
        // expecting an element wrapped around them.
        module.setDefaultUseWrapper(false)
        val mapper = XmlMapper(module)

        return Retrofit.Builder()
            .baseUrl("https://api.vendor.example")
            .addConverterFactory(JacksonConverterFactory.create(mapper))
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .client(okHttpClient)
            .build()
    }
}
