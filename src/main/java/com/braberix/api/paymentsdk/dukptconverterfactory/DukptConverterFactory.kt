/*
 * Retrofit converter factory that sends every request and response body through the DUKPT
 * converters, whatever the type or annotations are. All converters it makes share one
 * CryptoLibraryState. The constructor is private, so instances come only from create.
 */
package com.braberix.api.paymentsdk.dukptconverterfactory

import com.braberix.utils.crypto.CryptoLibraryState

import java.lang.reflect.Type

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

class DukptConverterFactory private constructor(private val cryptoLibraryState: CryptoLibraryState) : Converter.Factory() {

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        // The declared type is passed on unchanged; the Any type argument only fits the generic
        // signature.
        return DukptRequestBodyConverter<Any>(type, cryptoLibraryState)
    }

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        return DukptResponseBodyConverter<Any>(type, cryptoLibraryState)
    }

    companion object {

        fun create(cryptoLibraryState: CryptoLibraryState): DukptConverterFactory {
            return DukptConverterFactory(cryptoLibraryState)
        }
    }
}
