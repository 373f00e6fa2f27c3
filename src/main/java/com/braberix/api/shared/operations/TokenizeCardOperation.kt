/*
 * Requests card tokenization without an amount, written under the CardTokenizationRequest root,
 * where NON_EMPTY drops null or empty fields. The type getter carries the same annotation as
 * pinBypass in SaleOperation.
 */
package com.braberix.api.shared.operations

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonIgnore
import com.braberix.api.shared.options.Options
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "CardTokenizationRequest")
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class TokenizeCardOperation(
        options: Options = Options()
) : OperationWithoutParameters(options) {
    @get:JsonIgnore
    override val type: Operations
        get() = Operations.tokenizeCard

}
