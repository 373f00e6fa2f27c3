/*
 * Holds a shop's complete settings as one immutable value, bundling the shop id with one nullable
 * object per settings area.
 */
package com.fensaren.data.shop.model

/**
 * Every property is nullable and has no default, so callers must pass all twenty-two values,
 * including null for absent sections, and readers must handle null for each one; as a data class,
 * equals, hashCode, toString and copy cover every property, and the componentN functions follow
 * declaration order.
 */
data class ShopFullSettingModel(
    val attendance_setting: AttendanceSetting?,
    val bar_tab_setting: BarTabSetting?,
    val base_info: BaseInfo?,
    val call_waiter_setting: FenveTixSetting?,
    val cash_drawer_setting: CashDrawerSetting?,
    val cds_setting: CdsSetting?,
    val receipt_print_setting: ReceiptPrintSetting?,
    val delivery_setting: DeliverySetting?,
    val dishes_setting: DishesSetting?,
    val merchant_shop_setting: MerchantShopSetting?,
    val online_synorio_setting: OnlineOrderSetting?,
    val online_synorio_status_setting: OnlineOrderStatusSetting?,
    val operate_setting: OperateSetting?,
    val payment_setting: PaymentSetting?,
    val report_push_config: ReportPushConfig?,
    val report_setting: ReportSetting?,
    val shift_setting: ShiftSetting?,
    val shop_id: String?,
    val shop_version_setting: ShopVersionSetting?,
    val third_party_delivery_setting: ThirdPartyDeliverySetting?,
    val uniform_report_cycle_time: UniformReportCycleTime?,
    val upload_business_data_setting: UploadBusinessDataSetting?
)
