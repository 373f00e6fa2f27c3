/*
 * Holds the common receipt template from the response and ignores unknown properties.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import g2.d_2

/**
 * Model to read the common receipt template.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@d_2(localName = "common")
internal class CommonReceipt {
    /**
     * Stays null when the response has no receipt.
     */
    var receipt: ReceiptTemplate? = null
}
