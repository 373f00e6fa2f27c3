/*
 * MSRPaymentCodeList holds a list of code blocks. Unknown properties are ignored when it is read,
 * and empty values are left out when it is written. The companion converts it into the domain
 * MSRPaymentCodeList.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "MSRPaymentCodeList")
class MSRPaymentCodeList {

  @JacksonXmlElementWrapper(useWrapping = false)
  var codeBlock: List<CodeBlock>? = null

  override fun toString() = "MSRPaymentCodeList [codeBlock = $codeBlock]"

  companion object {

    fun toMSRPaymentCodeList(remoteMSRPaymentCodeList: MSRPaymentCodeList?): com.braberix.api.shared.config.domain.MSRPaymentCodeList {
      // A null input yields an empty domain object rather than null. A non-null input whose
      // codeBlock is null is still handed to CodeBlock.toCodeBlocks as is.
      if (remoteMSRPaymentCodeList == null) {
        return com.braberix.api.shared.config.domain.MSRPaymentCodeList()
      }

      return com.braberix.api.shared.config.domain.MSRPaymentCodeList().apply {
        codeBlock = CodeBlock.toCodeBlocks(remoteMSRPaymentCodeList.codeBlock?.toMutableList()) ?: emptyList()
      }
    }
  }
}
