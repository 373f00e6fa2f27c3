/*
 * Holds the reply read from an XML root element named software, adding a software version string
 * and a URL to the fields of ViscusBaseResponse.
 */
package com.braberix.api.shared.networking.crapi.model.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "software")
@JsonIgnoreProperties(ignoreUnknown = true)
@Suppress("unused")
class ViscusSoftwareUpdateResponse : ViscusBaseResponse() {
    var softwareVersion: String? = null
    var url: String? = null
}
