/*
 * A host response that carries the host's action code.
 */
package com.braberix.api.shared.networking.crapi.model.response

interface ViscusActionCodeResponse {
    var actionCode: String?
}
