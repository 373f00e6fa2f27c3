/*
 * Maps certificate status strings to enum values.
 */
package com.braberix.api.shared

import java.util.Locale

enum class CertificateStatus {
    VALID, DISABLED, ALMOST_EXPIRED, EXPIRED;

    companion object {

        @JvmStatic
        fun from(status: String): CertificateStatus = if (status == "almostExpired"){
            ALMOST_EXPIRED
        } else {
            // Any other string is upper-cased with the root locale and matched by valueOf, so
            // "expired" gives EXPIRED and an unknown name throws IllegalArgumentException.
            valueOf(status.uppercase(Locale.ROOT))
        }
    }
}
