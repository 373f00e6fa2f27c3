/*
 * Serializable record that holds one key's fields as nullable strings; every field starts as null,
 * and nothing here parses or checks lengths.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable

@Serializable
class CapkData {
    var rId: String? = null
    var keyId: String? = null
    var hashInd: String? = null
    var arithInd: String? = null
    var modulLen: String? = null
    var modul: String? = null
    var exponentLen: String? = null
    var exponent: String? = null
    var expDate: String? = null
    var checksum: String? = null
}
