/*
 * Gives the config element a type in the response package. It adds no members, so it binds with
 * the same root name and maps through ViscusConfig.toConfig unchanged.
 */
package com.braberix.api.shared.networking.crapi.model.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.networking.crapi.model.ViscusConfig
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "config")
class ViscusConfigResponse : ViscusConfig()
