/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.fensaren.phone_order.place_order.ui.view

object PlaceOrderMenuNoContentType : Function1<Any?, Nothing?> {
    override operator fun invoke(ignored: Any?): Nothing? = null
}
