/*
 * A file sent to the files API: its content type, its content as text and the name to store it
 * under.
 */
package com.braberix.api.shared.networking.files

class FileUploadRequest(
    val contentType: String,
    val content: String,
    val fileName: String
)
