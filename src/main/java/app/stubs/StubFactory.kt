/*
 * Offers one static function that always throws NullPointerException and ignores its argument.
 */
package app.stubs

import app.service.ServiceStub

class StubFactory {
    companion object {
        // Never returns normally.
        @JvmStatic
        fun fail(factory: StubFactory): ServiceStub {
            throw NullPointerException()
        }
    }
}
