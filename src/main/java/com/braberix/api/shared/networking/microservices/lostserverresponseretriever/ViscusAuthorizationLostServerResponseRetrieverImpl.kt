/*
 * Binds the shared lost-response retriever to ViscusAuthorizationResponse by passing that class's
 * Java Class object along with the microservices layer; it adds no members of its own.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever

import com.braberix.api.shared.networking.crapi.model.response.ViscusAuthorizationResponse
import com.braberix.api.shared.networking.microservices.MicroservicesInterface

class ViscusAuthorizationLostServerResponseRetrieverImpl internal constructor(
        microServicesLayer: MicroservicesInterface
) : LostServerResponseRetrieverImpl<ViscusAuthorizationResponse>(
        microServicesLayer,
        ViscusAuthorizationResponse::class.java
)
