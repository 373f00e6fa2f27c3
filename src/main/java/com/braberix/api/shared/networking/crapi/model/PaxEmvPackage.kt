/*
 * Has the same shape as PaxCAPKPackage, a text value plus templates, and is declared with
 * localName paxEmvPackage.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

@JacksonXmlRootElement(localName = "paxEmvPackage")
class PaxEmvPackage : Any() {

  @JacksonXmlText
  var text: String? = null
  var template: List<Template>? = null
}
