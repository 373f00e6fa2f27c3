/*
 * Lets Retrofit return a response body as raw bytes. The factory hands out a converter for every
 * requested type, and that converter reads the whole body into one ByteArray.
 */
package com.braberix.api.shared.networking.images

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class ByteArrayConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, ByteArray>? {
        return try {
            ByteArrayConverter()
        } catch (ignore: Exception) {
            null
        }
    }

    private class ByteArrayConverter : Converter<ResponseBody, ByteArray> {
        override fun convert(value: ResponseBody): ByteArray? {
             return value.bytes()
        }
    }
}
