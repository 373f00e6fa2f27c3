/*
 * Holds the common receipt template from the response and ignores unknown properties.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

/**
 * Model to read the common receipt template.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "common")
class CommonReceipt {
    /**
     * Stays null when the response has no receipt.
     */
    var receipt: ReceiptTemplate? = null
}
