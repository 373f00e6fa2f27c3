/*
 * Software update request that adds no fields to the base request.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonInclude
import g2.d_2

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@d_2(localName = "software")
internal class SoftwareUpdateRequest : BaseRequest()
