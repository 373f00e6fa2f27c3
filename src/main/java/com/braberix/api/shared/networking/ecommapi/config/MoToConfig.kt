/*
 * Holds the parsed MOTO configuration: EMV common data, an optional HTML receipt template and the
 * raw XML. The EMV common data comes from the E0 element when one was set. Otherwise it comes from
 * a default object that a template with id E0 fills tag by tag. The Mapper companion copies these
 * values into the domain MoToConfig2.
 */
package com.braberix.api.shared.networking.ecommapi.config

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.braberix.api.printing.receipt.template.HtmlReceiptTemplateWrapper
import com.braberix.api.shared.config.domain.MoToConfig2
import com.braberix.api.shared.networking.crapi.model.EmvCommonData
import com.braberix.api.shared.networking.crapi.model.EmvXmlUtil
import com.braberix.api.shared.networking.crapi.model.Template
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "MotoConfig")
@JsonIgnoreProperties(ignoreUnknown = true)
class MoToConfig {

    var template: Template? = null
        get() = field ?: Template()
        set(value) {
            value?.let { if (it.id == "E0") handleIDE0Template(it) }
        }

    /**
     * Returns the EMV common data.
     */
    var emvCommonData: EmvCommonData = EmvCommonData()
        get() = E0 ?: field

    var xml: String = ""

    @Suppress("ComplexCondition")
    companion object Mapper {
        /**
         * Mapper to domain model.
         */
        fun toMoToConfig(remoteMoToConfig: MoToConfig): MoToConfig2 = MoToConfig2().apply {
            // This reads through the emvCommonData getter, so an E0 value is what gets converted
            // when present.
            this.emvCommonData = EmvCommonData.toEmvCommonData(remoteMoToConfig.emvCommonData)
            this.htmlReceiptTemplateWrapper = remoteMoToConfig.htmlReceiptTemplateWrapper?.value
            this.xml = remoteMoToConfig.xml
        }
    }

    /**
     * Sets the EMV common data for given template.
     */
    private fun handleIDE0Template(template: Template) {
        // The template's tag list must be non-null. Each tag is written into whatever
        // emvCommonData currently returns, which is E0 when that is set.
        template.tag!!.forEach { tag ->
            EmvXmlUtil.setTagforObject(emvCommonData, tag)
        }
    }

    /**
     * EMV fields common to the different payment methods.
     */
    @JacksonXmlProperty(localName = "E0")
    private var E0: EmvCommonData? = null

    /**
     * Wrapper for HTML Receipt Template.
     */
    @JacksonXmlProperty(localName = "HtmlReceiptTemplate")
    var htmlReceiptTemplateWrapper: HtmlReceiptTemplateWrapper? = null
}
