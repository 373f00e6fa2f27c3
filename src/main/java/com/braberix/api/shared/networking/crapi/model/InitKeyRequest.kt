/*
 * Request body for the initkey message, adding two optional fields to BaseRequest that are left
 * out of the JSON when null.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonInclude
import g2.d_2

@JsonInclude(JsonInclude.Include.NON_NULL)
@d_2(localName = "initkey")
class InitKeyRequest : BaseRequest() {

  var manufacturerType: String? = null
  var innovaNumber: String? = null
}
