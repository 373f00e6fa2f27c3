/*
 * Serializes a value through Jackson into a SensitiveByteArrayStream rather than a plain byte
 * buffer. It then copies the result out and releases the stream's blocks.
 */
package com.braberix.api.shared.networking.crapi.sensitivexmlmapper

import com.fasterxml.jackson.core.JsonEncoding
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.PrettyPrinter
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.ObjectWriter
import com.fasterxml.jackson.databind.SerializationConfig
import java.io.IOException

class SensitiveObjectWriter(
    mapper: ObjectMapper,
    config: SerializationConfig,
    rootType: JavaType,
    pp: PrettyPrinter?
) : ObjectWriter(mapper,config,rootType,pp) {

    override fun writeValueAsBytes(value: Any?): ByteArray {
        val out = SensitiveByteArrayStream()
        try {
            val g = createGenerator(out, JsonEncoding.UTF8)
            _writeValueAndClose(g, value)
        } catch (e: JsonProcessingException) {
            throw e
        } catch (e: IOException) {
            throw JsonMappingException.fromUnexpectedIOE(e)
        }
        // The bytes are copied out before release, which resets the stream and drops its blocks.
        val ret = out.toByteArray()
        out.release()
        return ret
    }

}
