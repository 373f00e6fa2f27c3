/*
 * Builds and holds one Retrofit client for the CR API as singleton state. getApi stores the
 * terminal serial number and type first, because getClient reads them. getClient then records the
 * URL and response timeout, builds OkHttp with its interceptors, and attaches a Jackson XML
 * converter and the NetworkResponse call adapter. newClientIsRequired compares those recorded
 * values with new configuration, so callers can decide whether to call getApi again.
 */
package com.braberix.api.shared.networking.crapi

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.HostDefaults
import com.braberix.api.shared.networking.crapi.sensitivexmlmapper.SensitiveXmlMapper
import com.braberix.api.shared.networking.infrastructure.LoggingEventListenerFactory
import com.braberix.api.shared.networking.interceptors.sensitiveHttpLoggingInterceptor
import com.braberix.api.shared.networking.interceptors.UniqueMessageIdInterceptor
import com.braberix.utils.crypto.ksn.CurrentKSNFactory

import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * CR API client
 */
object CrApiClient {
    /**
     * Replaced on every getApi call; the previous client is dropped.
     */
    private lateinit var api: CrApiInterface
    /**
     * Stays empty until the first client is built, so newClientIsRequired returns true before any
     * build.
     */
    var url = ""
    /**
     * Kept as the config's string; getClient parses it with toLong, so a non-numeric value throws
     * NumberFormatException.
     */
    var responseTimeout = ""
    /**
     * Reading this before getApi assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var serialNumber: String
    private lateinit var terminalType: TerminalType

    /**
     * Build the Retrofit client for the given url and configuration
     * @param financialUrl financial url
     * @param configDelegate CR delegate
     * @param converterFactory Converter factory
     * @return Retrofit instance
     */
    private fun getClient(
        financialUrl: String,
        configDelegate: OnConfigDownloadSuccess,
        converterFactory: Converter.Factory? = null,
    ): Retrofit {
        // Recorded before building so that later newClientIsRequired checks compare against the
        // client actually in use.
        url = financialUrl
        responseTimeout = configDelegate.responseTimeout

        // A pool with zero idle connections and a 1 ms keep-alive stops connections being reused,
        // and with retry disabled a failed request is not resent automatically.
        val interceptor = OkHttpClient.Builder()
            .eventListenerFactory(LoggingEventListenerFactory())
            .protocols(listOf(Protocol.HTTP_1_1))
            .connectionPool(
                ConnectionPool(0, 1, TimeUnit.MILLISECONDS),
            )
            .retryOnConnectionFailure(false)
            .protocols(listOf(Protocol.HTTP_1_1))
            .connectTimeout(HostDefaults.HTTP_CLIENTS_CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(HostDefaults.HTTP_CLIENTS_WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(HostDefaults.HTTP_CLIENTS_READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .callTimeout(responseTimeout.toLong(), TimeUnit.SECONDS)
            .apply {
                // Added first, so it logs the request as it enters the chain, before the
                // interceptors added after it run.
                addInterceptor(
                    sensitiveHttpLoggingInterceptor(
                        level = HttpLoggingInterceptor.Level.HEADERS,
                    ),
                )
                // Added only when a context and a KSN instance exist; otherwise requests are sent
                // without this interceptor.
                getUniqueMessageIdInterceptor()?.let { addInterceptor(it) }
            }
            .addInterceptor(
                RequestInterceptor(serialNumber, terminalType),
            )
            .build()

        // A caller-supplied factory replaces the default XML mapper entirely.
        val jacksonFactory = converterFactory ?: JacksonConverterFactory.create(
            SensitiveXmlMapper(JacksonXmlModule().apply {
                // Lists are written as repeated elements with no enclosing wrapper element.
                setDefaultUseWrapper(false)
            }).apply {
                // Each serialized body starts with an XML declaration.
                configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true)
            },
        )

        // The NetworkResponse adapter lets suspend endpoints return success or error values
        // instead of throwing.
        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(jacksonFactory)
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .client(interceptor)
            .build()
    }

    /**
     * Get [CrApiInterface] Instance
     *
     * @param financialUrl the url
     * @param configDelegate the delegate
     * @param serialNumber Terminal's Serial Number
     * @param terminalType Terminal's device model
     * @return CR interface
     */
    fun getApi(
        financialUrl: String,
        configDelegate: OnConfigDownloadSuccess,
        serialNumber: String,
        terminalType: TerminalType,
        converterFactory: Converter.Factory? = null,
    ): CrApiInterface {
        Logger.info("Config response timeout = ${configDelegate.responseTimeout}")
        Logger.error("Create a new client")
        // These must be assigned before getClient, because RequestInterceptor is built from them.
        this.serialNumber = serialNumber
        this.terminalType = terminalType
        // Always builds a new client and does not consult newClientIsRequired itself.
        api = getClient(financialUrl, configDelegate, converterFactory).create(
            CrApiInterface::class.java,
        )
        return api
    }

    /**
     * The defaults read the application context, device and KSN factory, and tests can pass
     * substitutes for them.
     */
    @VisibleForTesting
    fun getUniqueMessageIdInterceptor(
        context: Context? = ApplicationProvider.getApplicationContext(),
        device: TerminalType = AndroidDeviceIdentifier.getDevice(),
        currentKSNFactory: CurrentKSNFactory.Companion = CurrentKSNFactory,
    ): UniqueMessageIdInterceptor? {
        // Provide Mock Application Context
        if (context == null) {
            // With no application context there is no interceptor, so no message-id interceptor is
            // installed.
            return null
        }

        // A null result means no KSN is available for this device, so the interceptor is skipped.
        val ksnTerminal = currentKSNFactory.generateInstance(device, context)
        if (ksnTerminal == null) {
            Logger.error("CurrentKSN is null")
            return null
        }

        val crApiUniqueMessageIdGenerator = CrApiUniqueMessageIdGenerator(
            ksnTerminal,
        )

        return UniqueMessageIdInterceptor(crApiUniqueMessageIdGenerator)
    }

    /**
     * Validate if a new API client is required by checking if the financial url or the response timeout has changed
     *
     * @param financialUrl the url
     * @param configDelegate the delegate providing the response timeout
     * @return true if a new client is required
     */
    fun newClientIsRequired(
        financialUrl: String,
        configDelegate: OnConfigDownloadSuccess,
    ): Boolean {
        // For example, a blank url gives true, and the same url with a timeout of "30" against a
        // new "45" also gives true.
        return Util.isBlank(url)
            || url != financialUrl
            || responseTimeout != configDelegate.responseTimeout
    }
}
