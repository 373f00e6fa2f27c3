/*
 * Reads a CA public key package and turns every template whose id is E2 into a CapkData record as
 * the template list is assigned. The Mapper companion then copies the key data, the templates and
 * the text into the domain CAPKPackage. Because the conversion happens in the setter, capkDatas
 * only holds E2 data that has gone through that setter.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.braberix.api.shared.Util

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

/** Object used to deserialize CA public keys. */
@JsonIgnoreProperties(ignoreUnknown = true)
class CAPKPackage : CAPKPackageXml() {

    /** The original text retrieved. */
    @JacksonXmlText
    var text: String? = null
        get() = if (Util.isNotBlank(field)) field else ""

    /**
     * Templates of the package. Each E2 template is also added to the CAPK data.
     */
    var template: MutableList<Template> = mutableListOf()
        set(templates){
            // The list is stored before scanning, so the template getter returns every template,
            // including those that are not E2.
            field = templates
            // Add each E2 template as CAPK data
            for (it in templates) {
                // Only templates with the id "E2" become key data. The setter appends and never
                // clears capkDatas, so assigning the same list twice adds each record twice.
                if ("E2" == it.id) {
                    handleIDE2Template(it)
                }
            }
        }

    /** Extract CapkData object from E2 type template. */
    private fun handleIDE2Template(it: Template) {
        var capkData = CapkData()

        // If the template's tag list is null, the !! operator throws a NullPointerException before
        // anything is added.
        for (entry: Tag in it.tag!!) {
            EmvXmlUtil.setTagforObject(capkData, entry)
        }
        // The record is added only after all its tags have been applied, so a partly filled record
        // never shows up if a tag fails.
        capkDatas.add(capkData)
    }

    internal companion object Mapper {
        /**
         * The text getter returns "" when Util.isNotBlank rejects the stored value, so the domain
         * text is never null.
         */
        fun toCAPKPackage(remoteCAPKPackage: CAPKPackage): com.braberix.api.shared.config.domain.CAPKPackage {
            val capkp = com.braberix.api.shared.config.domain.CAPKPackage()
            capkp.capkDatas = CapkData.toCapkDatas(remoteCAPKPackage.capkDatas)
            capkp.template = Template.toTemplates(remoteCAPKPackage.template)
            capkp.setText(remoteCAPKPackage.text)
            return capkp
        }
    }
}
