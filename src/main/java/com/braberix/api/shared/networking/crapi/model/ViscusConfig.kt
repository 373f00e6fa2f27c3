/*
 * Binds the server's config element into a mutable model and turns it into the domain Config
 * through the Mapper companion. Most section getters return a fresh empty instance while their
 * field is null, so toConfig can call each section's converter without null checks. The HTML
 * receipt template is the only section that can reach Config as null. The EMV, CAPK and
 * store-and-forward sections are non-null fields that start with default instances.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.printing.receipt.template.HtmlReceiptTemplateWrapper
import com.braberix.api.shared.config.domain.Config
import com.braberix.api.shared.networking.crapi.model.CAPKPackage.Mapper.toCAPKPackage
import com.braberix.api.shared.networking.crapi.model.CurrencyList.Companion.toCurrencyList
import com.braberix.api.shared.networking.crapi.model.EmvPackage.Companion.toEmvPackage
import com.braberix.api.shared.networking.crapi.model.GeneralConfig.Companion.toGeneralConfig
import com.braberix.api.shared.networking.crapi.model.HostList.Companion.toHostList
import com.braberix.api.shared.networking.crapi.model.MSRPaymentCodeList.Companion.toMSRPaymentCodeList
import com.braberix.api.shared.networking.crapi.model.SharedSecret.Companion.toSharedSecret
import com.braberix.api.shared.networking.crapi.model.response.ViscusBaseResponse
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "config")
open class ViscusConfig : ViscusBaseResponse() {

    companion object Mapper {
        /**
         * Maps one section at a time through that section's own converter. An absent version
         * reaches Config as "0", because the getter already substitutes it.
         */
        fun toConfig(viscusConfig: ViscusConfig) = Config(
            sharedSecret = toSharedSecret(viscusConfig.sharedSecret),
            msrPaymentCodeList = toMSRPaymentCodeList(viscusConfig.msrPaymentCodeList),
            currencyList = toCurrencyList(viscusConfig.currencyList),
            generalConfig = toGeneralConfig(viscusConfig.generalConfig),
            hostList = toHostList(viscusConfig.hostList),
            htmlReceiptTemplateWrapper = viscusConfig.htmlReceiptTemplateWrapper?.value,
            emvPackage = toEmvPackage(viscusConfig.emvPackage),
            cAPKPackage = toCAPKPackage(viscusConfig.cAPKPackage),
            configVersion = viscusConfig.configVersion ?: "0",
            storeAndForwardConfig = viscusConfig.storeAndForward.to())
    }

    /**
     * The null check lives only in the getter, so while nothing is bound, every read builds a new
     * empty list. Changes made to that returned object are not kept.
     */
    @field:JacksonXmlProperty(localName = "MSRPaymentCodeList")
    var msrPaymentCodeList: MSRPaymentCodeList? = null
        get() = field ?: MSRPaymentCodeList()

    @field:JacksonXmlProperty(localName = "CurrencyList")
    var currencyList: CurrencyList? = null
        get() = field ?: CurrencyList()

    @field:JacksonXmlProperty(localName = "GeneralConfig")
    var generalConfig: GeneralConfig? = null
        get() = field ?: GeneralConfig()

    @field:JacksonXmlProperty(localName = "HostList")
    var hostList: HostList? = null
        get() = field ?: HostList()

    @field:JacksonXmlProperty(localName = "HtmlReceiptTemplate")
    var htmlReceiptTemplateWrapper: HtmlReceiptTemplateWrapper? = null

    /**
     * Unlike the other sections, this field starts with an instance. The getter also covers a
     * later assignment of null.
     */
    @field:JacksonXmlProperty(localName = "sharedsecret")
    var sharedSecret: SharedSecret? = SharedSecret()
        get() = field ?: SharedSecret()

    @field:JacksonXmlProperty(localName = "EmvPackage")
    var emvPackage: EmvPackage = EmvPackage()

    @field:JacksonXmlProperty(localName = "CAPKPackage")
    var cAPKPackage: CAPKPackage = CAPKPackage()

    /**
     * Returns "0" while no version has been bound.
     */
    var configVersion: String? = null
        get() = field ?: "0"

    var storeAndForward: ViscusStoreAndForward = ViscusStoreAndForward()

    /**
     * The !! cannot throw, because the getter never yields null. Returns true only when the
     * secret's ss equals exactly "DO_NOT_TRUST".
     */
    fun isDefault(): Boolean {
        return sharedSecret!!.ss == "DO_NOT_TRUST"
    }
}
