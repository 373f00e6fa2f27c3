/*
 * Binds the shared lost-response retriever to ViscusTokenizeResponse by passing that class's Java
 * Class object with the microservices layer; it adds no members and stays internal to the module.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever

import com.braberix.api.shared.networking.crapi.model.response.ViscusTokenizeResponse
import com.braberix.api.shared.networking.microservices.MicroservicesInterface

class ViscusTokenizeLostServerResponseRetrieverImpl internal constructor(
    microServicesLayer: MicroservicesInterface
) : LostServerResponseRetrieverImpl<ViscusTokenizeResponse>(
    microServicesLayer,
    ViscusTokenizeResponse::class.java
)
