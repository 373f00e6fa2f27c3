/*
 * Holds a template id and its tags, with no mapper, and toString labels it as Template.
 */
package com.braberix.api.shared.networking.crapi.model

import g2.c
import g2.d_2

@d_2(localName = "template")
class TemplateData {

    @c(isAttribute = true)
    var id: String? = null

    var tag: List<Tag>? = null

    override fun toString(): String {
        return "Template [id = " + id + ", tag = " + tag + "]"
    }
}
