/*
 * Binds the shared lost-response retriever to ViscusReversalResponse by passing that class's Java
 * Class object with the microservices layer; it adds no members and stays internal to the module.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever

import com.braberix.api.shared.networking.crapi.model.response.ViscusReversalResponse
import com.braberix.api.shared.networking.microservices.MicroservicesInterface

class ViscusReversalLostServerResponseRetrieverImpl internal constructor(
    microServicesLayer: MicroservicesInterface
) : LostServerResponseRetrieverImpl<ViscusReversalResponse>(
    microServicesLayer,
    ViscusReversalResponse::class.java
)
