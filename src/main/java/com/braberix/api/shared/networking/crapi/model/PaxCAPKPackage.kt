/*
 * Holds a text value and an optional list of templates, both null until set.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

class PaxCAPKPackage {

  @JacksonXmlText
  var text: String? = null
  var template: List<Template>? = null
}
