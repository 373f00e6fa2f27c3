package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonInclude

import g2.d_2

/**
 * ConfigRequest is used to perform *config* request.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@d_2(localName = "config")
internal class ConfigRequest : BaseRequest()
