/*
 * HTTP statuses the SDK tells apart, with their codes; Unknown for any other code.
 */
package com.braberix.api.shared.networking

enum class HttpStatusCode(val code: Int) {
    OK(200),
    BadRequest(400),
    Forbidden(403),
    NotFound(404),
    Conflict(409),
    Locked(423),
    NotImplemented(501),
    ServiceUnavailable(503),
    Unknown(-1);

    companion object {
        @JvmStatic
        fun from(code: Int): HttpStatusCode = entries.firstOrNull { it.code == code } ?: Unknown
    }
}
