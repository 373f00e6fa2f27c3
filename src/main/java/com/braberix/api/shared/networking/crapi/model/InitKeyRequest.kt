/*
 * Request body for the initkey message, adding two optional fields to BaseRequest that are left
 * out of the JSON when null.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonInclude(JsonInclude.Include.NON_NULL)
@JacksonXmlRootElement(localName = "initkey")
class InitKeyRequest : BaseRequest() {

  var manufacturerType: String? = null
  var innovaNumber: String? = null
}
