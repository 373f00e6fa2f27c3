/*
 * Maps a PAX-style EMV package read from XML into EMV configuration objects. When Jackson sets the
 * template list, each template is routed by its id. E0 tags are written onto the shared
 * emvCommonData. Each E1 template becomes one new EmvCTLSData, together with the DRL entries of
 * its nested E3 templates. Each E2 template becomes one new EmvChipData. toEmvPackage then copies
 * the text, the templates and these filled sections into the domain EmvPackage.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText
import com.braberix.api.shared.Util
import com.braberix.api.shared.config.domain.DrlData
import com.braberix.api.shared.networking.crapi.model.EmvXmlUtil.ID_E0
import com.braberix.api.shared.networking.crapi.model.EmvXmlUtil.ID_E1
import com.braberix.api.shared.networking.crapi.model.EmvXmlUtil.ID_E2
import com.braberix.api.shared.networking.crapi.model.EmvXmlUtil.ID_E3
import com.braberix.api.shared.networking.crapi.model.EmvXmlUtil.setTagforObject

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "paxEmvPackage")
class EmvPackage: EmvPackageXml() {

    companion object {
        private const val AID: String = "aid"

        /**
         * Each section goes through its own mapper. Text passes through the getter, so blank text
         * arrives as an empty string. The E2 list is handed over as returned, without the
         * toMutableList copy used for templates and E1.
         */
        fun toEmvPackage(remoteEmvPackage: EmvPackage): com.braberix.api.shared.config.domain.EmvPackage {
            val ep: com.braberix.api.shared.config.domain.EmvPackage = com.braberix.api.shared.config.domain.EmvPackage()
            ep.template = Template.Mapper.toTemplates(remoteEmvPackage.template).toMutableList()
            ep.text = remoteEmvPackage.text
            ep.emvCommonData = EmvCommonData.toEmvCommonData(remoteEmvPackage.emvCommonData)
            ep.emvCTLSData = EmvCTLSData.toEmvCTLSDataList(remoteEmvPackage.emvCTLSData).toMutableList()
            ep.emvChipData = EmvChipData.toEmvChipDataList(remoteEmvPackage.emvChipData)
            return ep
        }
    }

    // Blank text is reported as an empty string.
    @JacksonXmlText
    var text: String? = null
        get() = if (Util.isNotBlank(field)) field else ""

    // Besides storing the templates, fills the EMV data of the matching template ids.
    var template: List<Template> = mutableListOf()
        /**
         * Templates with any other id are kept in the list but fill nothing. E1 and E2 results are
         * appended, so setting the same list twice produces two entries for each of those
         * templates.
         */
        @JsonProperty("template") set(value) {
            field = value

            value.forEach { template: Template ->
                when (template.id) {
                    ID_E0 -> handleIDE0Template(template)
                    ID_E1 -> handleIDE1Template(template)
                    ID_E2 -> handleIDE2Template(template)
                }
            }
        }

    /**
     * Tags go onto the single existing emvCommonData, not a new object. With several E0 templates,
     * a later tag with the same id overwrites the earlier value. A template whose tag list is null
     * throws NullPointerException, here and in the other handlers.
     */
    private fun handleIDE0Template(template: Template) {
        template.tag!!.forEach {
            setTagforObject(emvCommonData, it)
        }
    }

    private fun handleIDE1Template(template: Template) {
        val data = EmvCTLSData()
        // Holds the text of the tag with id "aid". If several such tags appear, the last one wins;
        // if none appears, every DRL entry gets a null aid.
        var aid: String? = null
        template.tag!!.forEach {
            if (AID == it.id) {
                aid = it.text
            }

            // The aid tag is also applied here, so EmvCTLSData receives the aid through its own
            // setter as well.
            setTagforObject(data, it)
        }

        // Only nested templates with id E3 become DrlData; other nested ids are ignored.
        if (template.templateDrl != null) {
            template.templateDrl!!.forEach {
                if (ID_E3 == it.id) {
                    val drlData: DrlData = DrlData()
                    // The aid is set before the E3 tags are applied, so an E3 tag with id "aid"
                    // overrides it.
                    drlData.aid = aid
                    it.tag!!.forEach { tag ->
                        setTagforObject(drlData, tag)
                    }

                    data.drlDataList.add(drlData)
                }
            }
        }

        emvCTLSData.add(data)
    }

    private fun handleIDE2Template(template: Template) {
        val data = EmvChipData()
        template.tag!!.forEach {
            setTagforObject(data, it)
        }

        emvChipData.add(data)
    }

}
