/*
 * Groups supplier identity and contact fields, nesting a SupplierAddress and a nullable list of
 * InvoicingInfoConfigurationTRN entries; every field and list element is nullable.
 */
package com.fensaren.data.shop.model

data class SupplierInfo(
        val address: SupplierAddress?,
        val business_activity_desc: String?,
        val contact_number: String?,
        val email: String?,
        val id_doc_no: String?,
        val id_doc_type: String?,
        val msic_code: String?,
        val name: String?,
        val tin: String?,
        val trn_list: List<InvoicingInfoConfigurationTRN?>?
)
