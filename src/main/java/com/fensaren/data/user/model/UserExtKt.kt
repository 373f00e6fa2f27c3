/*
 * Defines the permission codes a user may hold, plus extension checks on a nullable User that turn
 * its role and permissions list into yes-or-no answers for feature access. Each check reads either
 * User.role, compared with fixed role strings, or User.permissions, searched for one code with
 * contains or for any of several codes with any. Role checks need only safe calls, because a null
 * User gives a null role that matches none of the strings. Permission checks chain safe calls, so
 * a null User or a null permissions list yields null, which orFalse turns into the Boolean result.
 * getRoleName maps a role to display text through string resources.
 */
package com.fensaren.data.user.model

import com.blankj.utilcode.util.StringUtils
import com.fensaren.module_data.R
import util.bool.orFalse

/**
 * Permission codes are matched against the entries of User.permissions by exact string equality,
 * so each value must equal the stored code character for character, spelling and the hyphen in
 * e-mail_setting included.
 */
const val permission_place_order = "place_order"
const val permission_cancel_order = "cancel_order"
const val permission_change_order_status = "change_order_status"

const val permission_cancel_product = "cancel_product"

const val permission_table_setting = "table_setting"
const val permission_set_account = "set_account"
const val permission_scan_table_code = "scan_table_code"

const val permission_view_recent_order = "view_recent_order"
const val permission_view_history_order = "view_history_order"
const val permission_view_online_synorio = "view_online_synorio"

/**
 * 修改相关设置
 */
const val permission_product_setting = "product_setting"
const val permission_category_setting = "category_setting"
const val permission_discount = "discount"
const val permission_special_discount = "special_discount"

const val permission_view_inventory_repport = "view_inventory_repport"

const val permission_service = "service"

const val permission_inventory = "inventory"
const val permission_view_stock_list = "view_stock_list"
const val permission_inbound_stock = "inbound_stock"
const val permission_outbound_stock = "outbound_stock"
const val permission_stock_counting = "stock_counting"
const val permission_stock_item_setting = "stock_item_setting"
const val permission_warehouse_setting = "warehouse_setting"
const val permission_cookbook_setting = "cookbook_setting"
const val permission_sipplier_list = "sipplier_list"

const val permission_tips = "tips"

const val permission_payment_setting = "payment_setting"

const val permission_payment_integration = "payment_integration"

const val permission_end_of_day = "end_of_day"
const val permission_refund = "refund"

const val permission_income = "income"

const val permission_cash_drawer_manage = "cash_drawer_manage"



const val permission_attendance_setting = "attendance_setting"

const val permission_attendance_handle = "attendance_handle"

const val permission_view_attendance_report = "view_attendance_report"

const val permission_view_package_report = "view_package_report"

const val permission_view_ongoing_shifts = "view_ongoing_shifts"

const val permission_to_normal = "to_normal"
const val permission_view_table = "view_table"

const val permission_abnormal = "abnormal"
const val permission_shift_manage = "shift_manage"

const val permission_customer_list_management = "customer_list_management"
const val permission_customer_tag_management = "customer_tag_management"

const val permission_coupon_record = "coupon_record"
const val permission_send_coupon = "send_coupon"
const val permission_coupon_manage = "coupon_manage"

const val permission_promotion_page = "promotion_page"
const val permission_whatsapp_promotion = "whatsapp_promotion"

const val permission_qrcode_setting = "qrcode_setting"
const val permission_system_generate_code = "system_generate_code"
const val permission_orderpin_review = "orderpin_review"
const val permission_view_orderpin_report = "view_orderpin_report"
const val permission_e_mail_setting = "e-mail_setting"
const val permission_self_pick_up_setting ="self_pick_up_setting"
const val permission_self_delivery_setting ="self_delivery_setting"
const val permission_third_party_delivery_setting="third_party_delivery_setting"
const val permission_printer_setting="printer_setting"

const val permission_newcomer_reward="newcomer_reward"
const val permission_loyalty_card_setting="loyalty_card_setting"
const val permission_scan_bind_qrcode = "scan_bind_qrcode"
const val permission_promotional_page_setting = "promotional_page_setting"


const val permission_feature_manage = "feature_manage"


const val permission_role_setting = "role_setting"



const val permission_login = "login"
const val permission_check_out = "check_out"


/**
 * True only when the role is one of the five listed names. sub_supplier is not in the list, so a
 * sub_supplier user is not a default role, and a null user or null role is never in the list and
 * gives false.
 */
fun User?.isDefaultRole(): Boolean {
    return this?.role in listOf(
        "waiter", "cashier", "shopowner", "supplier", "staff"
    )
}

/**
 * Counts both supplier and sub_supplier as a company account. A null user makes both comparisons
 * against null, so the result is false.
 */
fun User?.isCompanyAccount(): Boolean {
    return this?.role == "supplier" || this?.role == "sub_supplier"
}

/**
 * Applies the same two-role test as isCompanyAccount, so both return the same answer for any user.
 */
fun User?.isRoleSupplier(): Boolean {
    return this?.role == "supplier" || this?.role == "sub_supplier"
}

/**
 * Widens isCompanyAccount by adding shopowner. Supplier, sub_supplier and shopowner give true,
 * while waiter, cashier, staff, any other role and null give false.
 */
fun User?.isCompanyAccountAndShopOwner(): Boolean {
    return this.isCompanyAccount() || this?.role == "shopowner"
}

/**
 * Delegates to the String overload, so a null user is handled there the same way as a null role.
 */
fun User?.getRoleName(): String {
    return getRoleName(this?.role)
}

/**
 * Known role keys are turned into text from string resources at call time, so the result follows
 * the app's current resources, and sub_supplier has the one fixed English label. Any other role is
 * returned unchanged, so "manager" gives "manager", and null gives an empty string, which means
 * callers always get a non-null String.
 */
fun getRoleName(role: String?): String {
    return when (role) {
        "waiter" -> StringUtils.getString(R.string.quickly_switch_pin_login_waiter)
        "cashier" -> StringUtils.getString(R.string.quickly_switch_pin_login_cashier)
        "supplier" -> StringUtils.getString(R.string.quickly_switch_pin_login_supplier)
        "sub_supplier" -> "Sub-admin"
        "shopowner" -> StringUtils.getString(R.string.quickly_switch_pin_login_shopowner)
        "staff" -> StringUtils.getString(R.string.quickly_switch_pin_login_staff)
        else -> role ?: ""
    }
}

/**
 * Single-code checks like this one search the permission list with contains, so one matching entry
 * is enough and duplicate entries change nothing.
 */
fun User?.permissionService(): Boolean {
    return this?.permissions?.contains(permission_service).orFalse()
}

fun User?.permissionCancelOrder(): Boolean {
    return this?.permissions?.contains(permission_cancel_order).orFalse()
}

fun User?.permissionTips(): Boolean {
    return this?.permissions?.contains(permission_tips).orFalse()
}

fun User?.permissionPaymentSetting(): Boolean {
    return this?.permissions?.contains(permission_payment_setting).orFalse()
}

fun User?.permissionEndOfDay(): Boolean {
    return this?.permissions?.contains(permission_end_of_day).orFalse()
}

/**
 * Grants online settings when the user holds any one of four codes: self pick-up, self delivery,
 * income or promotional page setting. For example, a list holding only income gives true, while an
 * empty list makes any return false.
 */
fun User?.permissionOnlineSetting(): Boolean {
    return this?.permissions?.any {
        it == permission_self_pick_up_setting ||
                it == permission_self_delivery_setting ||
                it == permission_income ||
                it == permission_promotional_page_setting
    }.orFalse()
}
fun User?.permissionLoyaltyCardSetting(): Boolean {
    return this?.permissions?.contains(permission_loyalty_card_setting).orFalse()
}
fun User?.permissionNewcomerReward(): Boolean {
    return this?.permissions?.contains(permission_newcomer_reward).orFalse()
}

fun User?.permissionCashDrawerManage(): Boolean {
    return this?.permissions?.contains(permission_cash_drawer_manage).orFalse()
}

fun User?.permissionQROrdering(): Boolean {
    return this?.permissions?.contains(permission_qrcode_setting).orFalse()
}

/**
 * Staff access opens with any of account setup, role setting, attendance handling or attendance
 * setting. Holding view_attendance_report alone is not enough, since it is not among the compared
 * codes.
 */
fun User?.permissionStaff(): Boolean {
    return this?.permissions?.any {
        it == permission_set_account ||
                it == permission_role_setting ||
                it == permission_attendance_handle ||
                it == permission_attendance_setting
    }.orFalse()
}

fun User?.permissionAbnormal(): Boolean {
    return this?.permissions?.contains(permission_abnormal).orFalse()
}

fun User?.permissionToNormal(): Boolean {
    return this?.permissions?.contains(permission_to_normal).orFalse()
}

fun User?.permissionFeatureManage(): Boolean {
    return this?.permissions?.contains(permission_feature_manage).orFalse()
}

fun User?.permissionShift(): Boolean {
    return this?.permissions?.contains(permission_shift_manage).orFalse()
}

/**
 * Either coupon management or coupon records gives true. send_coupon alone does not, because it is
 * not compared here.
 */
fun User?.permissionCoupon(): Boolean {
    return this?.permissions?.any {
        it == permission_coupon_manage || it == permission_coupon_record
    }.orFalse()
}

/**
 * Customer access needs list management or tag management, and a single entry matching either one
 * is enough.
 */
fun User?.permissionCustomer(): Boolean {
    return this?.permissions?.any {
        it == permission_customer_list_management ||
                it == permission_customer_tag_management
    }.orFalse()
}

/**
 * Inventory access opens on any of nine stock-related codes, including the inventory report code.
 * The broader permission_inventory code itself is not compared, so a user whose only entry is
 * inventory gets false.
 */
fun User?.permissionInventory(): Boolean {
    return this?.permissions?.any {
        it == permission_view_stock_list
                || it == permission_inbound_stock
                || it == permission_outbound_stock
                || it == permission_stock_counting
                || it == permission_stock_item_setting
                || it == permission_warehouse_setting
                || it == permission_cookbook_setting
                || it == permission_sipplier_list
                || it == permission_view_inventory_repport
    }.orFalse()
}
