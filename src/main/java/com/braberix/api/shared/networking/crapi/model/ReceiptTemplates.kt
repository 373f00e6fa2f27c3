/*
 * Converts a remote receipt-template payload into the shared receipt-template domain object. The
 * remote class only wraps a nullable common part, and the companion mapper walks from common to
 * receipt. It builds a fresh domain template, filling header, body and footer independently, and
 * only reads the remote object.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.braberix.api.printing.receipt.Line
import com.braberix.api.shared.receipt.Body
import com.braberix.api.shared.receipt.Footer
import com.braberix.api.shared.receipt.Header

@JsonIgnoreProperties(ignoreUnknown = true)
class ReceiptTemplates {
    var common: CommonReceipt? = null

    companion object {
        fun toReceiptTemplate(remoteReceiptTemplates: ReceiptTemplates?): com.braberix.api.shared.receipt.ReceiptTemplate? {
            // Returns null as soon as the input, its common part or that part's receipt is
            // missing, so callers get either null or a template. Each section is created only when
            // the remote one exists, and the footer also copies its signature.
            val receiptTemplate =
                remoteReceiptTemplates?.common?.receipt ?: return null

            val _receiptTemplate = com.braberix.api.shared.receipt.ReceiptTemplate()
            if (receiptTemplate.header != null) {
                _receiptTemplate.header = Header().apply {
                    lines = Line.toLines(receiptTemplate.header?.lines)
                }
            }
            if (receiptTemplate.body != null) {
                _receiptTemplate.body = Body().apply {
                    lines = Line.toLines(receiptTemplate.body?.lines)
                }
            }
            if (receiptTemplate.footer != null) {
                _receiptTemplate.footer = Footer().apply {
                    signature = receiptTemplate.footer?.signature
                    lines = Line.toLines(receiptTemplate.footer?.lines)
                }
            }

            return _receiptTemplate
        }
    }
}
