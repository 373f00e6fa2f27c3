/*
 * Base XML shape of an EMV package: E0 is a single common-data element, while E1 and E2 are
 * repeated elements without a wrapper. The list setters append to the existing lists, so elements
 * bound directly add to whatever the subclass's template routing has already stored. drlData
 * flattens the DRL entries of all contactless sections.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonMerge
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import com.braberix.api.shared.config.domain.DrlData

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JacksonXmlRootElement(localName = "EmvPackage")
open class EmvPackageXml {

    @get:JsonProperty("E0")
    @set:JsonProperty("E0")
    @JacksonXmlProperty(localName = "E0")
    var emvCommonData: EmvCommonData = EmvCommonData()

    // Setting appends to the current list instead of replacing it.
    @JsonMerge
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "E1")
    var emvCTLSData: MutableList<EmvCTLSData> = mutableListOf()
        set(value) {
            // For example, a list already holding one entry that is set with two entries ends up
            // holding three.
            field.addAll(value)
        }

    // Setting appends to the current list instead of replacing it.
    @JsonMerge
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "E2")
    @get:JsonProperty("E2")
    var emvChipData: MutableList<EmvChipData> = mutableListOf()
        @JsonProperty("E2") set(e2s) {
            field.addAll(e2s)
        }

    /**
     * Rebuilt on every read. It stamps each DrlData with its parent section's aid, changing those
     * shared objects in place. For example, two E1 sections holding 2 and 0 DRL entries yield 2
     * items.
     */
    val drlData: List<DrlData>
        get() {
            val drlData: MutableList<DrlData> = mutableListOf<DrlData>()
            for (emvCtlsData: EmvCTLSData in this.emvCTLSData) {

                if (!emvCtlsData.drlDataList.isEmpty()) {
                    for (datum: DrlData in emvCtlsData.drlDataList) {
                        datum.aid = emvCtlsData.aid
                    }
                    drlData.addAll(emvCtlsData.drlDataList)
                }
            }

            return drlData
        }
}
