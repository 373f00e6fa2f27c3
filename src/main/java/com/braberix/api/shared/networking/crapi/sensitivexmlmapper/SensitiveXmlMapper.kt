/*
 * An XmlMapper whose writers are all SensitiveObjectWriter instances, so writeValueAsBytes output
 * passes through SensitiveByteArrayStream.
 */
package com.braberix.api.shared.networking.crapi.sensitivexmlmapper

import com.fasterxml.jackson.core.PrettyPrinter
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.ObjectWriter
import com.fasterxml.jackson.databind.SerializationConfig
import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule
import com.fasterxml.jackson.dataformat.xml.XmlMapper

class SensitiveXmlMapper(module: JacksonXmlModule) : XmlMapper(module) {
    public override fun _newWriter(config: SerializationConfig, rootType: JavaType, pp: PrettyPrinter?): ObjectWriter {
        return SensitiveObjectWriter(this,config,rootType,pp)
    }

    /**
     * Routes through _newWriter with the current serialization config and no pretty printer, so
     * this path also yields a SensitiveObjectWriter.
     */
    override fun writerFor(rootType: JavaType): ObjectWriter {
        return _newWriter(this.serializationConfig, rootType, null);
    }
}
