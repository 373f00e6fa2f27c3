/*
 * Maps MIME type strings to a small enum. parse accepts either the tag or the constant name, so
 * "image/jpeg" and "IMAGE_JPG" both give IMAGE_JPG, and it returns APPLICATION_OCTET_STREAM for
 * null or unknown input.
 */
package com.braberix.api.shared.networking.files

import kotlin.jvm.JvmStatic

enum class ContentType(tag: String) {
    APPLICATION_OCTET_STREAM("application/octet-stream"),
    IMAGE_JPG("image/jpeg"),
    TEXT_HTML("text/html");

    val tag: String = tag

    override fun toString() = tag

    companion object {
        @JvmStatic
        fun parse(code: String?): ContentType {
            values().forEach { ct ->
                if (ct.tag == code || ct.name == code) {
                    return ct
                }
            }
            return APPLICATION_OCTET_STREAM
        }
    }
}
