/*
 * Exposes resolve as a static method for Java callers; it throws NullPointerException on every
 * call.
 */
package app.stub

import app.delivery.api.DeliveryApi

class StubFactory {
    companion object {
        @JvmStatic
        fun resolve(stub: StubFactory): DeliveryApi {
            throw NullPointerException()
        }
    }
}
