/*
 * Reply of the files API: the URL where the uploaded file can be read.
 */
package com.braberix.api.shared.networking.files

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class FileUploadResponse {
    var url: String = ""
}
