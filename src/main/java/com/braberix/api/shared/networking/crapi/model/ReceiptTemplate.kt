/*
 * Holds the header, body and footer of a receipt template, each null until set; when Jackson reads
 * it, unknown properties are ignored.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.braberix.api.printing.receipt.Body
import com.braberix.api.printing.receipt.Footer
import com.braberix.api.printing.receipt.Header
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "receipt")
class ReceiptTemplate {

  var header: Header? = null
  var body: Body? = null
  var footer: Footer? = null
}
