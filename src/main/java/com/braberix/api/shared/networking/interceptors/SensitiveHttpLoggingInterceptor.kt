/*
 * Builds an OkHttp logging interceptor at the given level that sends every log line to the shared
 * Logger at debug level.
 */
package com.braberix.api.shared.networking.interceptors

import com.braberix.api.shared.Logger
import okhttp3.logging.HttpLoggingInterceptor

fun sensitiveHttpLoggingInterceptor(level: HttpLoggingInterceptor.Level) =
    HttpLoggingInterceptor(
        HttpLoggingInterceptor.Logger { message ->
            Logger.debug(message)
        }
    ).apply {
        this.level = level
    }
