/*
 * Serializable container that pairs Template entries with CapkData records and optional text,
 * whose getter returns an empty string in place of null.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable

@Serializable
class CAPKPackage {
    var template: List<Template> = mutableListOf()
    private var text: String? = null

    var capkDatas: List<CapkData> = mutableListOf()

    fun getText(): String = text ?: ""
    fun setText(text: String?) {
        this.text = text
    }
}
