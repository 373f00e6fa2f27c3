/*
 * Binds the shared lost-response retriever to ViscusLinkedRefundResponse by passing that class's
 * Java Class object with the microservices layer; the class and its constructor are internal to
 * the module.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever

import com.braberix.api.shared.networking.crapi.model.response.ViscusLinkedRefundResponse
import com.braberix.api.shared.networking.microservices.MicroservicesInterface

class ViscusLinkedRefundLostServerResponseRetrieverImpl internal constructor(
    microServicesLayer: MicroservicesInterface
) : LostServerResponseRetrieverImpl<ViscusLinkedRefundResponse>(
    microServicesLayer,
    ViscusLinkedRefundResponse::class.java
)
