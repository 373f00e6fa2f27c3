/*
 * Lazily creates and caches one ImageDownloadInterface. It is backed by Retrofit with a byte-array
 * converter, NetworkResponseAdapterFactory and an OkHttp client that never retries after a
 * connection failure and takes HostDefaults timeouts in seconds.
 */
package com.braberix.api.shared.networking.images

import com.braberix.api.shared.networking.HostDefaults
import com.braberix.api.shared.networking.crapi.NetworkResponseAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class ImageDownloaderFactory {
    companion object {
        /**
         * Null until service() first runs; after that every call returns this same instance.
         */
        private var serviceInstance: ImageDownloadInterface? = null

        fun service(): ImageDownloadInterface =
            serviceInstance ?: synchronized(this) {
                client.create(ImageDownloadInterface::class.java).also {
                    serviceInstance = it
                }
            }

        /**
         * This is a getter, not a stored value, so every read builds a new OkHttp client and
         * Retrofit. service() reads it only while the cache is empty.
         */
        private val client: Retrofit
            get() {
                val client = OkHttpClient.Builder()
                    .retryOnConnectionFailure(false)
                    .connectTimeout(
                        HostDefaults.HTTP_CLIENTS_CONNECT_TIMEOUT.toLong(),
                        TimeUnit.SECONDS
                    )
                    .writeTimeout(
                        HostDefaults.HTTP_CLIENTS_WRITE_TIMEOUT.toLong(),
                        TimeUnit.SECONDS
                    )
                    .readTimeout(HostDefaults.HTTP_CLIENTS_READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .callTimeout(HostDefaults.HTTP_CLIENTS_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .build()

                return Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .addConverterFactory(ByteArrayConverterFactory())
                    .addCallAdapterFactory(NetworkResponseAdapterFactory())
                    .client(client)
                    .build()
            }
    }
}
