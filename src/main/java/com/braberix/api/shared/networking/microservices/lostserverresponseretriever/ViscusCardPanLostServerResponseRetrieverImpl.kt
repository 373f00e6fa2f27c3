/*
 * Binds the shared lost-response retriever to ViscusCardPanResponse, passing its Java Class object
 * with the microservices layer; it adds nothing else and can only be built within this module.
 */
package com.braberix.api.shared.networking.microservices.lostserverresponseretriever

import com.braberix.api.shared.networking.crapi.model.response.ViscusCardPanResponse
import com.braberix.api.shared.networking.microservices.MicroservicesInterface

class ViscusCardPanLostServerResponseRetrieverImpl internal constructor(
    microServicesLayer: MicroservicesInterface
) : LostServerResponseRetrieverImpl<ViscusCardPanResponse>(microServicesLayer, ViscusCardPanResponse::class.java)
