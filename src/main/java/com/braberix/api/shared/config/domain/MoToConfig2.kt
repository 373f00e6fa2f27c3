/*
 * Groups EMV common data with raw XML and an optional HTML receipt template wrapper.
 */
package com.braberix.api.shared.config.domain

class MoToConfig2 {
    var emvCommonData: EmvCommonData = EmvCommonData()

    var xml: String = ""

    var htmlReceiptTemplateWrapper: String? = null
}
