/*
 * Keeps one cached instance each of the local endpoint-config store and the remote certificate
 * store, built on first read and reused afterwards. setup must run before localEndpointConfigDao
 * is read, because that getter needs the lateinit appContext and would otherwise throw
 * UninitializedPropertyAccessException. The remote store is built from the serial number, detected
 * device type, model, current formatted time and the configured shared secret, so those values are
 * captured once, at first access.
 */
package com.braberix.api.cloud.infrastructure.aws.factory

import android.content.Context
import android.os.Build
import com.braberix.api.cloud.infrastructure.aws.CertificateHelper
import com.braberix.api.cloud.infrastructure.aws.LocalCertificateDao
import com.braberix.api.cloud.infrastructure.aws.local.LocalEndpointConfigDao
import com.braberix.api.cloud.infrastructure.aws.local.SharedPrefLocalEndpointConfigDao
import com.braberix.api.cloud.infrastructure.aws.remote.AwsIotRemoteCertificateDao
import com.braberix.api.cloud.infrastructure.aws.remote.RemoteCertificateDao
import com.braberix.api.cloud.infrastructure.aws.remote.RemoteCertificateServiceFactory
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.shared.Util
import java.io.IOException
import java.security.GeneralSecurityException

abstract class AwsIotFactory {

    companion object {
        /**
         * Null until the matching getter first builds an instance; after that the getter returns
         * the same object.
         */
        private var localEndpointConfigDaoInstance: LocalEndpointConfigDao? = null
        private var remoteCertificateDaoInstance: RemoteCertificateDao? = null
        private var certificateHelperInstance: CertificateHelper? = null
        private var localCertificateDaoInstance: LocalCertificateDao? = null
        private lateinit var deviceName: String
        private lateinit var appContext: Context

        @get:Throws(IOException::class, GeneralSecurityException::class)
        internal val localEndpointConfigDao: LocalEndpointConfigDao
            get() {
                // Builds the SharedPreferences-backed store over appContext only when none is
                // cached yet.
                return localEndpointConfigDaoInstance ?: SharedPrefLocalEndpointConfigDao(
                    appContext
                ).also {
                    localEndpointConfigDaoInstance = it
                }
            }

        internal val remoteCertificateDao: RemoteCertificateDao
            get() {
                // The formatted time passed here is taken only on the first call; later calls
                // reuse the cached object built with it.
                return remoteCertificateDaoInstance ?: AwsIotRemoteCertificateDao(
                    RemoteCertificateServiceFactory.generateInstance(
                        AppInfoUtil.getSerialNumber(),
                        AppInfoUtil.detectDevice().name,
                        Build.MODEL,
                        Util.getFormattedNowDateMillis(),
                        InstancesManager.configManager.sharedSecret()
                    )
                ).also {
                    remoteCertificateDaoInstance = it
                }
            }

        /**
         * Stores the context and device name for later getters; calling it again replaces them but
         * does not rebuild instances already cached.
         */
        internal fun setup(appContext: Context, deviceName: String) {
            AwsIotFactory.deviceName = deviceName
            AwsIotFactory.appContext = appContext
        }
    }
}
