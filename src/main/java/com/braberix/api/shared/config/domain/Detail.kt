/*
 * One detail of a host fault: its id and text.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable

@Serializable
class Detail {
    var id: String? = null
    var text: String? = null
}
