/*
 * A receipt layout from the terminal configuration: header, body and footer sections.
 */
package com.braberix.api.shared.receipt

class ReceiptTemplate {
    var header: Header? = null
    var body: Body? = null
    var footer: Footer? = null
}
