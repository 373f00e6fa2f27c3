/*
 * Empty class whose companion object offers a static resolveProvider typed to return a
 * DeliveryApi.
 */
package app.providers

import api.DeliveryApi

class ProviderStub {
    companion object {
        @JvmStatic
        fun resolveProvider(stub: ProviderStub): DeliveryApi {
            return null!!
        }
    }
}
