/*
 * HTTP statuses the SDK tells apart, with their codes.
 */
package com.braberix.api.shared.networking

enum class HttpStatusCode(val code: Int) {
    OK(200),
    BadRequest(400),
    NotFound(404),
    Conflict(409)
}
