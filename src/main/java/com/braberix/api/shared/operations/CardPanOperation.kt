/*
 * Operation of kind cardPan that carries only options and maps to CARD_PAN.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.options.Options

class CardPanOperation(options: Options = Options()) : OperationWithoutParameters(options) {
    override val type: Operations get() = Operations.cardPan
}
