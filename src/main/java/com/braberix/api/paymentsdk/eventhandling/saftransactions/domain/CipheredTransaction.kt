/*
 * Holds a card request as DUKPT-encrypted bytes: one factory wraps bytes that are already
 * ciphered, the other serializes a CardInvolvedRequest to XML and then encrypts it with the given
 * DukptMessage.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.domain

import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator
import com.braberix.api.shared.networking.crapi.model.CardInvolvedRequest
import com.braberix.api.shared.networking.crapi.sensitivexmlmapper.SensitiveXmlMapper
import com.braberix.utils.crypto.dukpt.dukptmessage.DukptMessage

/**
 * Ciphered transaction
 */
@JvmInline
value class CipheredTransaction internal constructor(private val cipheredTransaction: ByteArray) {
    companion object {
        fun create(cipheredTransaction: ByteArray): CipheredTransaction = CipheredTransaction(cipheredTransaction)

        fun create(request: CardInvolvedRequest, dukptMessage: DukptMessage): CipheredTransaction {
            val module = JacksonXmlModule().apply {
                // With false, Jackson writes each list item directly under its parent instead of
                // inside an extra enclosing element.
                setDefaultUseWrapper(false)
            }
            val mapper = SensitiveXmlMapper(module)
            // The plain text that gets encrypted therefore starts with an XML declaration, making
            // it a complete XML document.
            mapper.configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true)
            val transactionRequest = mapper.writeValueAsBytes(request)
            val cipheredPayload = dukptMessage.encrypt(transactionRequest)
            return CipheredTransaction(cipheredTransaction = cipheredPayload)
        }
    }

    /**
     * Returns the held array itself, not a copy, so a caller that changes it changes this value.
     */
    fun value(): ByteArray = cipheredTransaction
}
