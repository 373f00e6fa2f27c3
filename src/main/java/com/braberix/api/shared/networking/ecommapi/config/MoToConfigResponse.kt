/*
 * Reply of the terminal configuration request: the MoTo configuration as XML text.
 */
package com.braberix.api.shared.networking.ecommapi.config

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class MoToConfigResponse {
    var config: String? = null
}
