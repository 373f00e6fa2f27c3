/*
 * Converts an outgoing request object to an encrypted XML body. The object is serialized to XML
 * with a declaration, and the plain XML goes to the sensitive logger. The bytes are then encrypted
 * with a DukptMessage and wrapped as application/xml. Serialization failures become
 * SerializationException and any encryption failure becomes CipheringException; each keeps the
 * original message, or an empty string if there was none.
 */
package com.braberix.api.paymentsdk.dukptconverterfactory

import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.Logger
import com.braberix.api.shared.exceptions.CipheringException
import com.braberix.api.shared.exceptions.SerializationException
import com.braberix.api.shared.networking.crapi.sensitivexmlmapper.SensitiveXmlMapper
import com.braberix.api.shared.tlv.obliviate
import com.braberix.utils.crypto.CryptoLibraryState
import com.braberix.utils.crypto.dukpt.dukptmessage.DukptMessage

import java.lang.reflect.Type

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

import retrofit2.Converter

class DukptRequestBodyConverter<T>(val type: Type, private val cryptoLibraryState: CryptoLibraryState) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody? {
        var data: ByteArray
        try {
            val module = JacksonXmlModule()
            // With default wrappers off, Jackson writes collection elements repeated in place
            // rather than inside an enclosing element.
            module.setDefaultUseWrapper(false)
            val mapper = SensitiveXmlMapper(module)
            mapper.configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true)
            val javaType = mapper.typeFactory.constructType(type)!!
            val writer = mapper.writerFor(javaType)!!
            data = writer.writeValueAsBytes(value)
        } catch (e: Exception) {
            throw SerializationException(e.message ?: "")
        }

        Logger.sensitive(String(data, Charsets.UTF_8))

        try {
            val context = ApplicationProvider.getApplicationContext()
            val deviceType = AndroidDeviceIdentifier.getDevice()
            // A null application context fails this assertion inside the try, so it surfaces as
            // CipheringException.
            val dukptMessage = DukptMessage(context!!, cryptoLibraryState, deviceType)
            val encryptedData = dukptMessage.encrypt(data)
            // Runs only after encrypt has returned, so encryption has already read the plaintext
            // bytes.
            data.obliviate()
            return RequestBody.Companion.create(MEDIA_TYPE, encryptedData)
        } catch (e: Exception) {
            throw CipheringException(e.message ?: "")
        }

    }

    companion object {

        private val MEDIA_TYPE = "application/xml; charset=UTF-8".toMediaType()
    }
}
