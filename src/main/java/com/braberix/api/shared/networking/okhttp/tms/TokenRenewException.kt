/*
 * Carries the underlying failure of a token renewal in getToken as its cause.
 */
package com.braberix.api.shared.networking.okhttp.tms

class TokenRenewException(cause: Throwable) : Exception(cause)
