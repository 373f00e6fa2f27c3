/*
 * Serializable holder of an id, a tag list and a TemplateDrl list; every field is nullable and
 * starts as null.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable

@Serializable
class Template {
    var id: String? = null
    var tag: List<Tag>? = null
    var templateDrl: List<TemplateDrl>? = null

    override fun toString(): String {
        return "Template [id = $id, templateDrl = $templateDrl, tag = $tag]"
    }

}
