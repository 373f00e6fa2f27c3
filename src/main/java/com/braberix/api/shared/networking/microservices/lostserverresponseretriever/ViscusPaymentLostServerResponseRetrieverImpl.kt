/*
 * Binds the shared lost-response retriever to ViscusPaymentResponse, passing its Java Class object
 * with the microservices layer; it adds nothing else and can only be built within this module.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever

import com.braberix.api.shared.networking.crapi.model.response.ViscusPaymentResponse
import com.braberix.api.shared.networking.microservices.MicroservicesInterface

class ViscusPaymentLostServerResponseRetrieverImpl internal constructor(
    microServicesLayer: MicroservicesInterface
) : LostServerResponseRetrieverImpl<ViscusPaymentResponse>(microServicesLayer, ViscusPaymentResponse::class.java)
