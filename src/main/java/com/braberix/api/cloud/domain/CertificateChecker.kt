package com.braberix.api.cloud.domain

interface CertificateChecker {
    fun start()

    fun stop()
}
