/*
 * MultiLanguageDisplay holds a list of locale strings, which starts empty rather than null. The
 * companion converts it into the domain MultiLanguageDisplay.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class MultiLanguageDisplay {

  @JacksonXmlElementWrapper(useWrapping = false)
  var locale: List<String> = ArrayList()

  override fun toString() = "MultiLanguageDisplay [locale = $locale]"

  companion object {

    /**
     * Unlike the other converters here, this one takes a non-null input, so callers must check for
     * null first.
     */
    fun toMultiLanguageDisplay(remoteMultiLanguageDisplay: MultiLanguageDisplay): com.braberix.api.shared.config.domain.MultiLanguageDisplay {
      return com.braberix.api.shared.config.domain.MultiLanguageDisplay().apply {
        locale = remoteMultiLanguageDisplay.locale
      }
    }
  }
}
