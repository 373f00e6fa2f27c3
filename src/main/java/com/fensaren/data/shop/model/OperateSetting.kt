/*
 * Holds a shop's operating configuration as one immutable value that groups nested setting
 * objects, string status fields and a list of supported order types.
 */
package com.fensaren.data.shop.model

/**
 * Every property is nullable but has no default, so each caller must pass all arguments, even when
 * they are null. As a data class, equals, hashCode, toString and copy cover every property. Status
 * fields are plain strings, so no value checking happens here. The delivery and pickup
 * meal-prepare fields share the MealPrepareSetting type.
 */
data class OperateSetting(
    val auto_lock_screen_setting: AutoLockScreenSetting?,
    val bill_setting: BillSetting?,
    val bir_setting: BirSetting?,
    val business_status: String?,
    val call_number_setting: CallNumberSetting?,
    val comment_status: String?,
    val country: String?,
    val e_invoice_setting: EInvoiceSetting?,
    val email_setting: EmailSetting?,
    val feature_setting: FeatureSetting?,
    val inventory_frozen_status: String?,
    val inventory_link_status: String?,
    val kiosk_setting: KioskSetting?,
    val meal_number_setting: MealNumberSetting?,
    val menu_setting: MenuSetting?,
    val order_setting: OrderSetting?,
    val ordering_status: String?,
    val pay_at_cashier_status: String?,
    val print_setting: PrintSetting?,
    val promo_code_status: String?,
    val self_delivery_meal_prepare_setting: MealPrepareSetting?,
    val self_pickup_meal_prepare_setting: MealPrepareSetting?,
    val service_method: String?,
    val service_type: String?,
    val shift_feature_status: String?,
    val shop_id: String?,
    val style_setting: StyleSetting?,
    val sub_order_confirm_mode: String?,
    val support_order_types: List<String>?,
    val takeaway_status: String?,
    val twilio_setting: TwilioSetting?,
    val upload_business_data_setting: OperateSettingUploadBusinessDataSetting?,
    val whats_app_setting: WhatsAppSetting?
)
