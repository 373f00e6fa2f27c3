/*
 * Turns a response body into the target type and decrypts it first when needed. The body is read
 * as bytes and checked for a leading XML prolog. If there is a prolog, or there is no application
 * context, the text is parsed as it is; otherwise the bytes are decrypted with DukptMessage before
 * parsing. In both cases the plain XML is logged as sensitive, and the body is closed in finally
 * even when parsing or decryption throws.
 */
package com.braberix.api.paymentsdk.dukptconverterfactory

import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.Logger
import com.braberix.api.shared.networking.crapi.sensitivexmlmapper.SensitiveXmlMapper
import com.braberix.utils.crypto.CryptoLibraryState
import com.braberix.utils.crypto.dukpt.dukptmessage.DukptMessage

import java.io.IOException
import java.lang.reflect.Type
import java.util.regex.Pattern

import okhttp3.ResponseBody

import retrofit2.Converter

class DukptResponseBodyConverter<T>(val type: Type, private val cryptoLibraryState: CryptoLibraryState) : Converter<ResponseBody, T> {

    /**
     * lookingAt matches only at the start of the text: "<?xml version=\"1.0\"?><a/>" matches, but
     * the same text with leading whitespace does not.
     */
    private fun startsWithXmlProlog(xml: String): Boolean {
        val prologPattern = Pattern.compile("<\\?xml.*\\?>")
        val matcher = prologPattern.matcher(xml)
        return matcher.lookingAt()
    }

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        val module = JacksonXmlModule()
        module.setDefaultUseWrapper(false)
        val mapper = SensitiveXmlMapper(module)
        mapper.configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true)
        val javaType = mapper.typeFactory.constructType(type)
        val reader = mapper.readerFor(javaType)

        try {
            val data = value.bytes()
            val plainCheck = String(data, Charsets.UTF_8)
            val context = ApplicationProvider.getApplicationContext()
            // A null context also takes the plain path, because DukptMessage takes a non-null
            // context.
            if (startsWithXmlProlog(plainCheck) || context == null) {
                Logger.sensitive(plainCheck)
                return reader.readValue(plainCheck)
            }

            val dukptMessage = DukptMessage(context, cryptoLibraryState, AndroidDeviceIdentifier.getDevice())
            val plain = dukptMessage.decrypt(data)
            Logger.sensitive(plain)
            return reader.readValue(plain)
        } finally {
            // Closes the body on every path, including exceptions thrown by decrypt or readValue.
            value.close()
        }
    }
}
