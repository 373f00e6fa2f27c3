/*
 * Builds the Retrofit client for the SDK financial API from an OkHttp client with fixed timeouts
 * and interceptors plus a Jackson XML converter. Every client built here, along with the
 * shared-secret accessors, uses the same ViscusInterceptor instance, so a secret set through this
 * object applies to all later requests. The unique-message-id interceptor is added only when an
 * application context and a current KSN are both available.
 */
package com.braberix.api.shared.networking.sdkapi

import android.content.Context
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.networking.HostDefaults
import com.braberix.api.shared.networking.interceptors.UniqueMessageIdInterceptor
import com.braberix.api.shared.networking.interceptors.ViscusInterceptor
import com.braberix.utils.crypto.ksn.CurrentKSNFactory
import com.braberix.utils.crypto.ksn.KsnHandlerFactory
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

object SdkApiClient {

    private val viscusInterceptor = ViscusInterceptor()

    fun getClient(): Retrofit {
        val httpClient = okhttp3.OkHttpClient.Builder()
            .retryOnConnectionFailure(false)
            .connectTimeout(HostDefaults.HTTP_CLIENTS_CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(HostDefaults.HTTP_CLIENTS_WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(HostDefaults.HTTP_CLIENTS_READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .callTimeout(HostDefaults.HTTP_SDK_CLIENT_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .addInterceptor(viscusInterceptor)
            .apply { getUniqueMessageIdInterceptor()?.let { this.addInterceptor(it) } }
            .build()
        // Lists are written as repeated elements with no enclosing wrapper element.
        val jacksonXmlModule = JacksonXmlModule().apply { setDefaultUseWrapper(false) }
        val xmlMapper = XmlMapper(jacksonXmlModule).apply {
            registerKotlinModule()
            enable(ToXmlGenerator.Feature.WRITE_XML_DECLARATION)
            // Sorting properties alphabetically and map entries by key gives the same XML element
            // order for the same object every time.
            enable(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY)
            enable(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS)
        }

        return Retrofit.Builder()
            .baseUrl("https://api.payments.example")
            .client(httpClient)
            .addConverterFactory(JacksonConverterFactory.create(xmlMapper))
            .build()
    }

    fun getSharedSecret() = viscusInterceptor.sharedSecret

    fun setSharedSecret(value: String) {
        viscusInterceptor.sharedSecret = value
    }

    /**
     * Each dependency is a parameter with a live default, so callers can substitute it. Returns
     * null when the context is null or when no current KSN can be generated for the device.
     */
    internal fun getUniqueMessageIdInterceptor(
        context: Context? = ApplicationProvider.getApplicationContext(),
        device: TerminalType = AndroidDeviceIdentifier.getDevice(),
        currentKSNFactory: CurrentKSNFactory.Companion = CurrentKSNFactory.Companion,
        ksnHandlerFactory: KsnHandlerFactory.Companion = KsnHandlerFactory.Companion
    ): Interceptor? {
        val ctx = context ?: return null
        val currentKSN = currentKSNFactory.generateInstance(device, ctx) ?: return null
        val uniqueMessageIdGenerator = SdkApiUniqueMessageIdGenerator(currentKSN, ksnHandlerFactory.generateInstance(ctx))
        return UniqueMessageIdInterceptor(uniqueMessageIdGenerator)
    }
}
