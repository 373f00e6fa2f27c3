package com.fensaren.export_db.entity

/**
 * type holds the same tags as DualPriceTypeCard and DualPriceTypeCash; amounts default to 0.
 */
data class PriceInfoModel(
    var price_after_tax: Long = 0, // 含税价格
    var price_pre_tax: Long = 0, // 税前价格
    var price_pre_tax_hp: String = "", // 税前价
    var tax_amount: Long = 0, // 税金
    var tax_amount_hp: String = "", // 税金
    var sale_price: Long = 0, //售实价
    var is_base_price: Boolean = false,
    var type: String = "" // card_price => 价格是信用卡价格  cash_price => 价格是现金价格
)
