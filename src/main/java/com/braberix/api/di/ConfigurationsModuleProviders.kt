/*
 * Dagger providers for the configurations graph: a UTC clock, the application context, one OkHttp
 * client with TMS authentication, and two Retrofit instances turned into typed webservices. The
 * CloudClient and PortalClient qualifiers choose which UrlProvider backs each Retrofit and which
 * Retrofit each webservice is created from. Providers marked ConfigurationsScope are built once
 * per component, so every webservice in a component shares the same client and the same two
 * Retrofit instances.
 */
package com.braberix.api.di

import android.content.Context

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.ExcludeFromCoverage
import com.braberix.api.shared.networking.HostDefaults
import com.braberix.api.shared.networking.cloudapi.ConfigWebservice
import com.braberix.api.shared.networking.okhttp.TMSAuthenticatorInterceptor
import com.braberix.api.shared.networking.okhttp.tms.DeviceISVInformation
import com.braberix.api.shared.networking.okhttp.tms.TMSAuthenticator
import com.braberix.api.shared.networking.okhttp.tms.UrlProvider
import com.braberix.api.shared.networking.tms.TmsAuthenticationWebservice
import com.braberix.api.shared.networking.tms.TmsTemplateWebservice

import dagger.Provides

import java.time.Clock
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

import retrofit2.Retrofit

import retrofit2.converter.kotlinx.serialization.asConverterFactory

@ExcludeFromCoverage(reason = "Used on dagger DI, do not really need to be checked on coverage")
internal object ConfigurationsModuleProviders {

    @Provides
    fun provideClock(): Clock {
        // Times read through this clock are in UTC whatever the device time zone is.
        return Clock.systemUTC()
    }

    @Provides
    @ConfigurationsScope
    @CloudClient
    fun provideCloudRetrofit(
        @CloudClient urlProvider: UrlProvider,
        okHttpClient: OkHttpClient
    ): Retrofit {
        // The base URL comes from the cloud UrlProvider. Retrofit rejects a base URL whose path
        // does not end in "/", so a malformed value fails when this is provided.
        return Retrofit.Builder()
            .baseUrl(urlProvider.baseUrl)
            .client(okHttpClient)
            .addConverterFactory(ConverterUtil.json.asConverterFactory("application/json".toMediaType()))
            .build()
    }

    @Provides
    @ConfigurationsScope
    fun provideConfigWebservice(@PortalClient retrofit: Retrofit): ConfigWebservice {
        // ConfigWebservice is created from the portal Retrofit, so its calls go to the portal base
        // URL.
        return retrofit.create(ConfigWebservice::class.java)
    }

    @Provides
    fun provideContext(): Context {
        // The non-null assertion throws if the application context has not been set yet, so this
        // graph must be built after ApplicationProvider holds it.
        return ApplicationProvider.getApplicationContext()!!
    }

    @Provides
    @ConfigurationsScope
    fun provideDeviceISVInformation(): DeviceISVInformation {
        return DeviceISVInformation()
    }

    @Provides
    @ConfigurationsScope
    fun provideOkHttpClient(
        interceptor: TMSAuthenticatorInterceptor,
        authenticator: TMSAuthenticator
    ): OkHttpClient {
        // Both Retrofit instances use this single client. Every request to either host therefore
        // passes through the TMS interceptor, and when a response challenges authentication OkHttp
        // asks the TMS authenticator for a retry request. The HostDefaults timeouts are taken as
        // seconds.
        return OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .authenticator(authenticator)
            .connectTimeout(HostDefaults.HTTP_CLIENTS_CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(HostDefaults.HTTP_CLIENTS_READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(HostDefaults.HTTP_CLIENTS_WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .build()
    }

    @Provides
    @ConfigurationsScope
    @PortalClient
    fun providePortalRetrofit(
        @PortalClient urlProvider: UrlProvider,
        okHttpClient: OkHttpClient
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(urlProvider.baseUrl)
            .client(okHttpClient)
            .addConverterFactory(ConverterUtil.json.asConverterFactory("application/json".toMediaType()))
            .build()
    }

    @Provides
    @ConfigurationsScope
    fun provideTmsTemplateWebservice(@PortalClient retrofit: Retrofit): TmsTemplateWebservice {
        // Template calls go to the portal base URL.
        return retrofit.create(TmsTemplateWebservice::class.java)
    }

    @Provides
    @ConfigurationsScope
    fun provideWebservice(@CloudClient retrofit: Retrofit): TmsAuthenticationWebservice {
        // Authentication calls go to the cloud base URL, not the portal one.
        return retrofit.create(TmsAuthenticationWebservice::class.java)
    }
}
