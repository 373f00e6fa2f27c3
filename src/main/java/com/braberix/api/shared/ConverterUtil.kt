/*
 * Converts between Kotlin/Java objects and JSON, XML or tidied XHTML through two separate stacks:
 * the shared `json` and `xml` instances drive the reified fromJson/fromXml/toJson/toXml helpers,
 * while Jackson mappers handle the Class-based and Any? conversions. Apart from `jsonMapper`, each
 * Jackson mapper is created fresh for each call, so option flags never carry over between calls.
 * The Jackson-based readers and writers catch errors, log them and return null or an empty string.
 * The reified serializer helpers catch nothing, so their exceptions reach the caller.
 */
package com.braberix.api.shared

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.json.JsonReadFeature
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.fasterxml.jackson.databind.deser.std.StringDeserializer
import com.fasterxml.jackson.databind.json.JsonMapper
import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator



import com.fasterxml.jackson.module.kotlin.kotlinModule
import java.io.File
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.serializer
import java.io.IOException

import kotlin.reflect.typeOf



import nl.adaptivity.xmlutil.serialization.DefaultXmlSerializationPolicy
import nl.adaptivity.xmlutil.serialization.OutputKind
import nl.adaptivity.xmlutil.serialization.XML
import nl.adaptivity.xmlutil.serialization.XmlSerializationPolicy


import org.w3c.tidy.Tidy

object ConverterUtil {
  const val XML_PROLOG = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"

  /**
   * Shared by the reified getModelObjectFromJSON. It accepts unknown fields and numbers with
   * leading zeros such as 007, and it maps empty strings to null objects. It fails when a
   * constructor property is missing, and that caller turns the failure into a logged null. Because
   * this is a var, assigning a new mapper changes that caller's behaviour everywhere.
   */
  var jsonMapper: ObjectMapper = JsonMapper.builder()
    .enable(JsonReadFeature.ALLOW_LEADING_ZEROS_FOR_NUMBERS)
    .addModule(kotlinModule())
    .build()
    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    .configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true)
    .configure(DeserializationFeature.FAIL_ON_MISSING_CREATOR_PROPERTIES, true)

  @Suppress("OPT_IN_USAGE")
  val json: Json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
  }

  /**
   * Built once. Default values are always written, and values are emitted as elements rather than
   * attributes, so a property that still holds its default shows up as a child element.
   */
  val xml: XML = XML(EmptySerializersModule()) {
    policy = object : DefaultXmlSerializationPolicy({
      ignoreUnknownChildren()
      encodeDefault = XmlSerializationPolicy.XmlEncodeDefault.ALWAYS
    }) {
      override val defaultPrimitiveOutputKind: OutputKind get() = OutputKind.Element
    }
  }

  @JvmStatic
  fun booleanToString(value: Boolean): String = value.toString()

  @JvmStatic
  fun stringToBoolean(value: String?): Boolean {
    // Kotlin's toBoolean accepts only "true", ignoring case, so "TRUE" gives true while "yes", "1"
    // and null give false.
    return if (value != null) value.toBoolean() else false
  }

  @JvmStatic
  fun convertHtmlToDocument(receipt: String): org.w3c.dom.Document {
    // A new Tidy instance is made on each call, so settings never carry over. The input is parsed
    // as strict XHTML with indented, body-only output and no Tidy marker.
    val tidy = Tidy()
    tidy.setXHTML(true)
    tidy.setIndentContent(true)
    tidy.setPrintBodyOnly(true)
    tidy.setTidyMark(false)
    tidy.setDocType("strict")
    // Strips spaces and control characters at both ends, then all line breaks and tabs
    return tidy.parseDOM(receipt.trim { it <= ' ' }.replace("\n", "").replace("\t", "").byteInputStream(), null)
  }

  /**
   * typeOf<T?>() captures the full reified type, with its generics and nullability, so no class
   * has to be passed in. Decoding errors are not caught.
   */
  inline fun <reified T> fromJson(data: String): T {
    @Suppress("DEPRECATION", "OPT_IN_USAGE", "UNCHECKED_CAST")
    return json.decodeFromString(
      json.serializersModule.serializer(typeOf<T?>()) as KSerializer<T>,
      data
    )
  }

  inline fun <reified T> fromXml(data: String): T {
    @Suppress("DEPRECATION", "OPT_IN_USAGE", "UNCHECKED_CAST")
    return xml.decodeFromString(
      xml.serializersModule.serializer(typeOf<T?>()) as KSerializer<T>,
      data
    )
  }

  inline fun <reified T> toJson(item: T): String {
    @Suppress("DEPRECATION", "OPT_IN_USAGE", "UNCHECKED_CAST")
    return json.encodeToString(
      json.serializersModule.serializer(typeOf<T?>()) as KSerializer<T>,
      item
    )
  }

  /**
   * A null item takes its own serializer branch, while a non-null item is looked up by the
   * non-null type T. Both are cast to a nullable serializer so that either one can encode item.
   */
  inline fun <reified T> toXml(item: T?): String {
    @Suppress("DEPRECATION", "OPT_IN_USAGE")
    val serializer = when (item) {
      null -> xml.serializersModule.serializer(typeOf<T?>())
      else -> xml.serializersModule.serializer(typeOf<T>())
    }

    @Suppress("UNCHECKED_CAST")
    return xml.encodeToString(
      serializer as KSerializer<T?>,
      item
    )
  }

  @JvmStatic
  @JvmOverloads
  fun convertToJSON(data: Any?, pretty: Boolean = false, alphabeticalOrder: Boolean = true): String {
    // Alphabetical order is on by default, so an object with properties b and a is written with a
    // first.
    val mapper = ObjectMapper()
    if (alphabeticalOrder) {
      mapper.configure(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY, true)
    }
    return try {
      if (pretty) mapper.writerWithDefaultPrettyPrinter().writeValueAsString(data)
      else mapper.writeValueAsString(data)
    } catch (e: JsonProcessingException) {
      // Writing failures are logged and become an empty string, so callers get "" rather than an
      // exception.
      Logger.info("JsonProcessingException during converting to json : $e")
      ""
    }
  }

  @JvmStatic
  @JvmOverloads
  fun convertToXml(data: Any?, includeProlog: Boolean = true, prettyPrint: Boolean = false, dontCollapseEmptyTags: Boolean = false, useJacksonXmlModule: Boolean = true, alphabeticalOrder: Boolean = false): String {
    // With the module, collections are written without an outer wrapper element, so a list
    // property items becomes repeated <items> elements.
    val mapper: XmlMapper = when (useJacksonXmlModule) {
      true -> {
        val jacksonModule = JacksonXmlModule()
        jacksonModule.setDefaultUseWrapper(false)
        XmlMapper(jacksonModule)
      }
      else -> XmlMapper()
    }
    if (includeProlog) {
      mapper.configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true)
    }
    if (prettyPrint) {
      mapper.enable(SerializationFeature.INDENT_OUTPUT)
    }
    if (alphabeticalOrder) {
      mapper.configure(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY, true)
    }
    return try {
      val result = mapper.writeValueAsString(data).replace("&amp;", "&")

      // Only self-closing tags without attributes match. For example <Tip/> becomes <Tip></Tip>,
      // while <Tip a="1"/> is left as it is. Blank output skips the regex.
      if (dontCollapseEmptyTags && result.isNotBlank())
        return "<([a-zA-Z0-9]*)\\/>".toRegex().replace(result, "<$1></$1>")
      else
        return result
    } catch (e: Exception) {
      // Any exception, not only a Jackson one, yields an empty string.
      Logger.info("Exception during converting xml : $e")
      ""
    }
  }

  @JvmStatic
  fun <T> getModelObjFromXml(requestObj: String?, tClass: Class<T>): T? {
    // Only IOException is caught and turned into null. Other exceptions reach the caller.
    return try { getXmlMapper().readValue(requestObj, tClass) } catch (e: IOException) {
      Logger.info("IOException during parsing xml : $e")
      null
    }
  }

  @JvmStatic
  fun <T> getModelObjFromXml(file: File?, tClass: Class<T>): T? {
    return try { getXmlMapper().readValue(file, tClass) } catch (e: IOException) {
      Logger.info("IOException during converting xml : $e")
      null
    }
  }

  /**
   * Built fresh for each read. It ignores unknown elements and reads lists without wrapper
   * elements. The deserializer below applies to every String property, so <Name></Name> ends up
   * null.
   */
  private fun getXmlMapper(): XmlMapper {
    val jacksonModule = JacksonXmlModule()
    jacksonModule.setDefaultUseWrapper(false)
    // Empty strings are read as null
    jacksonModule.addDeserializer(String::class.java, object : StdDeserializer<String?>(String::class.java) {
      @Throws(IOException::class)
      override fun deserialize(p: JsonParser, ctxt: DeserializationContext): String? {
        val text: String = StringDeserializer.instance.deserialize(p, ctxt)
        return if (!text.isNullOrEmpty()) {
          text
        } else {
          null
        }
      }
    })
    return XmlMapper(jacksonModule)
      .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
      .configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true) as XmlMapper
  }

  @JvmStatic
  fun <T> getModelObjectFromJSON(requestObj: String?, tClass: Class<T>?): T? {
    // Unlike the shared jsonMapper, this mapper adds no extra module and does not fail on missing
    // constructor properties.
    val mapper = JsonMapper.builder()
      .enable(JsonReadFeature.ALLOW_LEADING_ZEROS_FOR_NUMBERS).build()

    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    mapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true)

    return try {
      mapper.readValue(requestObj, tClass)
    } catch (e: IOException) {
      Logger.info("IOException during parsing json : $e")
      null
    }
  }

  inline fun <reified T> getModelObjectFromJSON(requestObj: String): T? {
    return try {
      // The anonymous TypeReference keeps the reified T with its type arguments, so List<Foo> is
      // read as Foo items rather than maps.
      jsonMapper.readValue(requestObj, object : TypeReference<T>() {})
    } catch (e: IOException) {
      Logger.info("IOException during parsing json : $e")
      null
    }
  }
}
