/*
 * Holds an emv element's text and its Template list; toString prints only the templates.
 */
package com.braberix.api.shared.networking.crapi.model

import xmlmapping.RootElementName
import xmlmapping.Theme

@RootElementName(localName = "emv")
class Emv {
    @Theme
    var text: String? = null
    var template: List<Template>? = null

    override fun toString(): String ="Emv [template = ${this.template}]"
}
