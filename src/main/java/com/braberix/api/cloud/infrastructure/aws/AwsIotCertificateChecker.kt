/*
 * Runs a background coroutine loop that checks the certificate once per period and asks
 * CloudManager to restart when validation reports a renewal. start launches the loop on the
 * default dispatcher and cancels any earlier job first, so only one loop runs at a time. stop
 * cancels the current job.
 */
package com.braberix.api.cloud.infrastructure.aws

import com.braberix.api.cloud.domain.CertificateChecker
import com.braberix.api.cloud.infrastructure.CloudManager
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.LocalCertificateStatus
import com.braberix.api.shared.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Periodically validates the AWS IoT certificate and restarts the cloud connection when it was renewed
 */
class AwsIotCertificateChecker(private val certificateHelper: CertificateHelper) : CertificateChecker {

    /**
     * The check period is 6 × 60 × 1000 × 60 ms = 21,600,000 ms, which is six hours between
     * checks.
     */
    companion object {
        //Time to check certificate
        const val CLOUD_VALIDATION_DELAY_MS = 6 * 60 * 1000L * 60L
    }

    internal var job: Job? = null
    /**
     * An uncaught exception ends the loop and is passed to this handler.
     */
    internal var exceptionHandler: CoroutineExceptionHandler = ExceptionHandlerFactory.generateInstance()
    internal var scope: CoroutineScope = CoroutineScope(Dispatchers.Default + exceptionHandler)

    /**
     * Check certificate
     */
    internal suspend fun checkCertificate() {
        // A null validation result counts as not renewed, so no restart happens.
        if (certificateHelper.validateCertificate()?.status == LocalCertificateStatus.RENEWED) {
            Logger.info("AwsIotCertificateChecker - certificate renewed")
            // Restart cloud, with new certificate
            CloudManager.asyncRestart()
        }
    }

    /**
     * Start checking
     */
    override fun start() {
        if (job != null) {
            stop()
        }

        // The check runs immediately on start and then after each delay; cancellation takes effect
        // at the delay or at the isActive test.
        job = scope.launch {
            while (isActive) {
                checkCertificate()
                delay(CLOUD_VALIDATION_DELAY_MS)
            }
        }
    }

    /**
     * Stop checking
     */
    override fun stop() {
        try {
            job?.cancel()
            Logger.info("AwsIotCertificateChecker - stop")
        } catch (e: Exception) {
            Logger.info("AwsIotCertificateChecker - stop - Error (can ignore): ${e.localizedMessage}")
        }
    }
}
