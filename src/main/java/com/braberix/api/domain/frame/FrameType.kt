/*
 * Marks whether a request goes in one frame or as a multipart head, body or end.
 */
package com.braberix.api.domain.frame

enum class FrameType {
    SingleFrame,      // Si s'envia la petició en un sol frame
    MultipartHead,    // Cap de MultiFrame
    MultipartBody,    // Body de MultiFrame
    MultipartEnd,     // Peu de MultiFrame
}
