/*
 * Serializable holder of an id and a tag list, both nullable and null by default.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable

@Serializable
class TemplateDrl {
    var id: String? = null
    var tag: List<Tag>? = null

    override fun toString(): String {
        return "Template [id = $id, tag = $tag]"
    }
}
