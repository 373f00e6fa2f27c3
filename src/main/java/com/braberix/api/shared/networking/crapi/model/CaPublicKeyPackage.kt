/*
 * Wraps a list of CaPublicKey entries.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

/** Internal model for Public keys package. */
@JacksonXmlRootElement(localName = "capublickeypackage")
class CaPublicKeyPackage {
    /**
     * Null means no list was set, which is not the same as an empty list.
     */
    var capublickey // CA public keys
            : List<CaPublicKey>? = null
}
