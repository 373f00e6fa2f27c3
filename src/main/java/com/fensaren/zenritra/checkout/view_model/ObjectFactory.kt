/*
 * Function object that creates a new PaxSiPayManager on each call.
 */
package com.fensaren.zenritra.checkout.view_model

import app.device2.PaxSiPayManager

object ObjectFactory : () -> PaxSiPayManager {
    override fun invoke(): PaxSiPayManager = PaxSiPayManager()
}
