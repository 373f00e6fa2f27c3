/*
 * Serializable list of locale strings, empty unless set, which toString prints with its contents.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable

@Serializable
class MultiLanguageDisplay {
    var locale: List<String> = ArrayList<String>()

    override fun toString(): String {
        return "MultiLanguageDisplay [locale = $locale]"
    }
}
