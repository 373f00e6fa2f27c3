/*
 * Maps numeric shadow error codes to named constants, and Jackson builds each constant from its
 * integer through fromCode.
 */
package com.braberix.api.cloud.infrastructure.aws.events

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonValue

@JsonFormat(shape = JsonFormat.Shape.OBJECT)
enum class ShadowErrorCode(@get:JsonValue
                       val code: Int) {
    UnknownError(0),
    BadRequest(400),
    Unauthorized(401),
    Forbidden(403),
    NotFound(404),
    VersionConflict(409),
    PayloadTooLarge(413),
    UnsupportedMediaType(415),
    TooManyRequests(429),
    InternalServerError(500);

    companion object {
        @JvmStatic
        @JsonCreator
        fun fromCode(code: Int): ShadowErrorCode = values().find { it.code == code } ?: UnknownError
    }
}
