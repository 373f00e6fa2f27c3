/*
 * Mutable serializable holder of four nullable strings; toString prints id, content and format but
 * leaves out text.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable

@Serializable
class Tag {
    var id: String? = null
    var content: String? = null
    var format: String? = null
    var text: String? = null

    override fun toString(): String =
        "Tag [id = $id, content = $content, format = $format]"
}
