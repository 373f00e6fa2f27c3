/*
 * Binds the shared lost-response retriever to ViscusMagstripePreAuthorizationResponse by handing
 * that class's Java Class object and the microservices layer to the base constructor; it declares
 * no members of its own.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever

import com.braberix.api.shared.networking.crapi.model.response.ViscusMagstripePreAuthorizationResponse
import com.braberix.api.shared.networking.microservices.MicroservicesInterface

class ViscusMagstripePreAuthorizationLostServerResponseRetrieverImpl internal constructor(
    microServicesLayer: MicroservicesInterface
) : LostServerResponseRetrieverImpl<ViscusMagstripePreAuthorizationResponse>(
    microServicesLayer,
    ViscusMagstripePreAuthorizationResponse::class.java
)
