/*
 * A fault the host reported: its code, the reason and the details.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable

@Serializable
class Fault {
    var code: String? = null
    var reason: String? = null
    var details: List<Detail>? = null
}
