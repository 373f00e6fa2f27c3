package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonInclude

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

/**
 * ConfigRequest is used to perform *config* request.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "config")
class ConfigRequest : BaseRequest()
