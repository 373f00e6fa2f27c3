/*
 * Holds a shop's feature switches as one immutable value: 29 nullable Boolean flags, one nullable
 * status String, and three nested setting objects for CRM, menu and table.
 */
package com.fensaren.data.shop.model

/**
 * No property has a default, so every constructor call must pass all 33 arguments. A null flag is
 * a third state beside true and false, and readers must handle it. Being a data class, it compares
 * by value and supports copy().
 */
data class FeatureSetting(
    val bill: Boolean?,
    val bir: Boolean?,
    val bir_apply_status: String?,
    val caller_id: Boolean?,
    val cash_drawer: Boolean?,
    val cds: Boolean?,
    val checkout_confirm: Boolean?,
    val crm: Boolean?,
    val crm_setting: CrmSetting?,
    val delete_order: Boolean?,
    val delivery_integration: Boolean?,
    val dishes_auto_on_sale: Boolean?,
    val fare_v2: Boolean?,
    val inventory: Boolean?,
    val is_12_hour_schedule: Boolean?,
    val kds: Boolean?,
    val kiosk: Boolean?,
    val menu: Boolean?,
    val menu_setting: MenuFeatureSetting?,
    val multiple_taxes: Boolean?,
    val new_fee_struct: Boolean?,
    val order_extra_option_modifier: Boolean?,
    val pick_up_code_hide: Boolean?,
    val printer: Boolean?,
    val promotion_page: Boolean?,
    val report: Boolean?,
    val sales: Boolean?,
    val shift: Boolean?,
    val table: Boolean?,
    val table_layout: Boolean?,
    val table_setting: TableSetting?,
    val upload_print_log: Boolean?,
    val whatsapp_promotion: Boolean?
)
