/*
 * Serializable holder of two nullable flags, both false unless set.
 */
package com.fensaren.data.crm.model

import java.io.Serializable

data class InvoiceResultModel(
    var isPrintDirectly: Boolean? = false,
    var isInvoiceSuccess: Boolean? = false
):Serializable
