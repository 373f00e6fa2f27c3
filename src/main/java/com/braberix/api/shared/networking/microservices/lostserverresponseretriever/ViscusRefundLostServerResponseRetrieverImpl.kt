/*
 * Binds the shared lost-response retriever to ViscusRefundResponse by passing that class's Java
 * Class object with the microservices layer; it adds no members and stays internal to the module.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever

import com.braberix.api.shared.networking.crapi.model.response.ViscusRefundResponse
import com.braberix.api.shared.networking.microservices.MicroservicesInterface

class ViscusRefundLostServerResponseRetrieverImpl internal constructor(
        microServicesLayer: MicroservicesInterface
) : LostServerResponseRetrieverImpl<ViscusRefundResponse>(
        microServicesLayer,
    ViscusRefundResponse::class.java
)
