/*
 * Keeps host connection settings as strings and builds the main financial gateway URL from the
 * fin-main address, port and context root.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx decoding accepts input that lacks any of these keys.
 */
@Serializable
class HostBlock(
    var cardAcceptorId: String? = null,
    var finMainAddr: String? = null,
    var defaultPosDataCode: String? = null,
    var finSecPort: String? = null,
    var mntMainContextRoot: String? = null,
    var finSecContextRoot: String? = null,
    var connectTimeout: String? = null,
    var mntMainAddr: String? = null,
    var responseTimeout: String? = null,
    var swDownloadTimeout: String? = null,
    var mntMainPort: String? = null,
    var mntSecAddr: String? = null,
    var signatureReqTimeout: String? = null,
    var finSecAddr: String? = null,
    var mntSecPort: String? = null,
    var mntSecContextRoot: String? = null,
    var finMainContextRoot: String? = null,
    var finMainPort: String? = null,
    var singleMessageForEMV: String = "1"
) {
    val gatewayMainUrl: String
        get() {
            // Port 80 is plain http, anything else https
            var urlHandle = if ("80" == finMainPort) "http" else "https"
            // Kotlin string concatenation writes a null part as the text "null".
            urlHandle += ("://" + finMainAddr + ":"
                    + finMainPort + "/" + finMainContextRoot
                    + "/")
            return urlHandle
        }
}
