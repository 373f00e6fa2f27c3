/*
 * Holds the amounts and itemized lists of one checkout: totals for dishes, additional costs,
 * discounts, coupons, rounding and change, plus lists of payments, taxes, coupons and temporary
 * charges. Most amounts are nullable Longs, so an absent value can be kept as null, distinct from
 * zero.
 */
package com.fensaren.data.order.model.detail

import com.fensaren.data.order.model.DaldeRiaModel
import com.fensaren.data.checkout.model.AdditionalCostsList
import com.fensaren.data.order.model.AdditionalCostModel
import com.fensaren.data.order.model.detail_v2.CouponListModel
import com.fensaren.data.order.model.detail_v2.ServiceFeeModel
import com.fensaren.data.order.model.detail_v2.TaxModel

/**
 * Only checkout_record_id, special_discount_list and dishes_total_excl_tax are var and can be
 * reassigned after construction. Parameters with defaults may be omitted, and
 * dishes_total_excl_tax then starts at 0 rather than null. The generated equals and hashCode
 * compare every constructor property, including the lists.
 */
data class PayRecord(
    /** 订单结账流水号 */
    var checkout_record_id: String,
    
    /** 附加费列表 */
    val additional_costs: List<AdditionalCostModel>?,
    
    /** 附加费实付金额 */
    val additional_costs_paid_amount: Long?,
    
    /** 结账用户名 */
    val cashier_name: String?,
    
    /** 找零金额 */
    val change_amount: Long?,
    
    /** 优惠费用 */
    val discount_amount: Long?,
    
    /** 优惠总金额 */
    val discount_total: Long?,
    
    /** 菜品实付金额 */
    val dishes_paid_amount: Long?,
    
    /** 总实付金额 */
    val paid_amount: Long?,
    
    /** 支付列表 */
    val pay_amount_infos: List<PayAmountInfos>?,
    
    /** 总支付时间 */
    val pay_at: Long?,
    
    /** 总支付金额 */
    val payable_amount: Long?,
    
    /** 暂存费列表 */
    val temporary_charge_list: List<DaldeRiaModel>?,
    
    /** 抹零+去零金额 */
    val round_down_amount: Long?,
    
    /** 券费总额 */
    val coupon_total: Long?,
    
    /** 专属折扣明细 */
    var special_discount_list: List<AdditionalCostsList>? = null,
    
    /** 专属折扣总额 */
    val special_discount_total: Long?,
    
    /** 服务费实付明细 */
    val paid_service_fee: ServiceFeeModel? = null,
    
    /** 包间费实付 */
    val paid_package_fee : Long? = null,
    
    /** 菜品税费 */
    val paid_dishes_taxes: List<TaxModel>? = null,
    
    /** 税费明细 */
    val paid_taxes: List<TaxModel>? = null,
    
    /** 台号 */
    val seat_number: String?,
    
    /** 券明细 */
    val coupon_list:  List<CouponListModel>? = null,
    
    /** 菜品金额（不含税） */
    var dishes_total_excl_tax: Long = 0
)
