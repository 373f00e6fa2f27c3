/*
 * Acts as a no-argument factory that builds a new PaxSiPayManager on each call.
 */
package com.fensaren.phone_order.parent_order_detail.view_model

import app.device2.PaxSiPayManager

class PaymentClientFactory : () -> PaxSiPayManager {
    override fun invoke(): PaxSiPayManager {
        return PaxSiPayManager()
    }
}
