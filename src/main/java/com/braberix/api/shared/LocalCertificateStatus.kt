/*
 * States a local certificate can be in, from valid through renewed.
 */
package com.braberix.api.shared

enum class LocalCertificateStatus {
    VALID,
    DISABLED,
    ALMOST_EXPIRED,
    EXPIRED,
    RENEWED
}
