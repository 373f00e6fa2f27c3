/*
 * Dagger module that supplies unscoped dependencies for the cloud API service. These include
 * helpers and singletons taken from static getters, two coroutine scopes, and device identity
 * strings read from AppInfoUtil, AndroidDeviceIdentifier and the InstancesManager config manager.
 * No provider here carries a scope annotation, so Dagger runs the method again for every
 * injection. Each injected scope therefore gets its own Job, and each Device or secret string
 * reflects the config at that moment.
 */
package com.braberix.api.di

import android.hardware.usb.UsbDevice
import android.os.PowerManager

import com.braberix.api.Hapi
import com.braberix.api.HapiImpl
import com.braberix.api.cloud.application.CloudFinancialEventHandlerImpl
import com.braberix.api.cloud.domain.CloudFinancialEventHandler
import com.braberix.api.cloud.infrastructure.pusher.CloudEndOfTransactionStorage
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.ClassParser
import com.braberix.api.shared.ConnectionMethod
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.PowerManagerProvider
import com.braberix.api.shared.ScreenUtils

import dagger.Module
import dagger.Provides

import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher

@Module
class CloudApiServiceModule {
    @Provides
    fun provideClassParser(): ClassParser {
        return ClassParser()
    }

    @Provides
    fun provideCloudEndOfTransactionStorage(): CloudEndOfTransactionStorage {
        return CloudEndOfTransactionStorage.getInstance()
    }

    @Provides
    fun provideCloudFinancialEventHandler(cloudFinancialEventHandlerImpl: CloudFinancialEventHandlerImpl): CloudFinancialEventHandler {
        return cloudFinancialEventHandlerImpl
    }

    @Provides
    fun provideCoroutinesScope(): CoroutineScope {
        // Job() gives the scope its own parent, so cancelling it stops only coroutines launched
        // through it. The single-thread executor runs those coroutines one at a time on one
        // dedicated thread, and the generated handler is added to the context.
        val exceptionHandler = ExceptionHandlerFactory.generateInstance()
        return CoroutineScope(
            Job() + Executors.newSingleThreadExecutor().asCoroutineDispatcher() + exceptionHandler
        )
    }

    @Provides
    fun provideDevice(): Device {
        // The name joins the serial number and the device name with a hyphen: serial "ABC" and
        // device "X" give "ABC-X". The next value is an empty string, no USB device is attached,
        // the connection method is ANDROID_PAYMENT, and the shared secret is read from the config
        // manager.
        return Device(
            "${AppInfoUtil.getSerialNumber()}-${AndroidDeviceIdentifier.getDevice().name}",
            "",
            null as UsbDevice?,
            ConnectionMethod.ANDROID_PAYMENT,
            InstancesManager.configManager.sharedSecret()
        )
    }

    @Provides
    fun provideDeviceType(): String {
        return AndroidDeviceIdentifier.getDevice().name
    }

    @Provides
    fun provideEventHandler(): EventHandler {
        return EventHandler.getInstance()
    }

    @Provides
    fun provideHapi(): Hapi {
        // HapiImpl is used as a value, so it is a Kotlin object and every injection gets that same
        // instance.
        return HapiImpl
    }

    @Provides
    fun provideMultiThreadCoroutinesScope(): CoroutineScope {
        val exceptionHandler = ExceptionHandlerFactory.generateInstance()
        // Dispatchers.IO lets coroutines in this scope run in parallel on the shared IO pool,
        // unlike the single-thread scope above.
        return CoroutineScope(
            Job() + Dispatchers.IO + exceptionHandler
        )
    }

    @Provides
    fun providePowerManager(): PowerManager {
        return PowerManagerProvider.newInstance()
    }

    @Provides
    fun provideScreenUtils(): ScreenUtils {
        return ScreenUtils.newInstance()
    }

    @Provides
    fun provideSerialNumber(): String {
        return AppInfoUtil.getSerialNumber()
    }

    @Provides
    fun provideSharedSecret(): String {
        // The secret is read on each provision, so a later change in the config manager is seen by
        // later injections.
        return InstancesManager.configManager.sharedSecret()
    }
}
