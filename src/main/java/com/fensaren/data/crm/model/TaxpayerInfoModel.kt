/*
 * Mutable taxpayer record whose fields all default to null, nesting a list of TaxpayerInfoTrnModel
 * entries and an optional address model.
 */
package com.fensaren.data.crm.model

data class TaxpayerInfoModel (
    var contact_number  : String? = null,
    var name : String? = null,
    var tin : String? = null,
    var id_doc_type :  String? = null,
    var id_doc_no :  String? = null,
    var email :  String? = null,
    var remark :  String? = null,
    var trn_list : List<TaxpayerInfoTrnModel>? = null,
    var address : TaxpayerInfoAddressModel? = null,
)
