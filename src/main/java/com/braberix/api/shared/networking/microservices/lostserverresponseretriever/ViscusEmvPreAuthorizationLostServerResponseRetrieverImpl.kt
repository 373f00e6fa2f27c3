/*
 * Binds the shared lost-response retriever to ViscusEmvPreAuthorizationResponse by handing that
 * class's Java Class object and the microservices layer to the base constructor; it declares no
 * members of its own.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever

import com.braberix.api.shared.networking.crapi.model.response.ViscusEmvPreAuthorizationResponse
import com.braberix.api.shared.networking.microservices.MicroservicesInterface

class ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl internal constructor(
        microServicesLayer: MicroservicesInterface
) : LostServerResponseRetrieverImpl<ViscusEmvPreAuthorizationResponse>(
        microServicesLayer,
        ViscusEmvPreAuthorizationResponse::class.java
)
