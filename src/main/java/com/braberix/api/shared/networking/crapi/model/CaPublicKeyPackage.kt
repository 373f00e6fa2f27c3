/*
 * Wraps a list of CaPublicKey entries.
 */
package com.braberix.api.shared.networking.crapi.model

import g2.d_2

/** Internal model for Public keys package. */
@d_2(localName = "capublickeypackage")
internal class CaPublicKeyPackage {
    /**
     * Null means no list was set, which is not the same as an empty list.
     */
    var capublickey // CA public keys
            : List<CaPublicKey>? = null
}
