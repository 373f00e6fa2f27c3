/*
 * A receipt template of the older kind, as the shop's receipt template setting holds it: which
 * parts of the receipt print. Each switch holds "on", "off", "unavailable" or "read_only".
 */
package com.fensaren.data.printer.model

open class TemplateFlag {
    /** true when the switch is on (or fixed on), false when off, null when the part is unavailable. */
    fun getState(value: String?): Boolean? = when (value) {
        print_template_setting_status_on, print_template_setting_status_read_only -> true
        print_template_setting_status_off -> false
        else -> null
    }

    fun isShow(value: String?): Boolean = getState(value) == true
}

class HeaderFlag(
    var include_image: String? = print_template_setting_status_off,
    var include_text: String? = print_template_setting_status_off,
) : TemplateFlag()

class FooterFlag(
    var include_image: String? = print_template_setting_status_off,
    var include_order_id: String? = print_template_setting_status_off,
    var include_order_source: String? = print_template_setting_status_off,
    var include_order_time: String? = print_template_setting_status_off,
    var include_print_time: String? = print_template_setting_status_off,
    var include_text: String? = print_template_setting_status_off,
) : TemplateFlag()

class PriceInfoFlag(
    var include_coupon: String? = print_template_setting_status_off,
    var include_delivery_fee: String? = print_template_setting_status_off,
    var include_extra_fee: String? = print_template_setting_status_off,
    var include_packing_fee: String? = print_template_setting_status_off,
    var include_product_amount: String? = print_template_setting_status_off,
    var include_tax: String? = print_template_setting_status_off,
    var include_total_amount: String? = print_template_setting_status_off,
) : TemplateFlag()

/** An image printed in the header or footer, as base64. */
class ImageSetting(
    var blank_line_above: Int = 0,
    var split_line_below: Boolean = false,
    var base_64_image: String = "",
) : TextFlag()

class ReceiptHeader(
    var status: HeaderFlag = HeaderFlag(),
    var text_setting: TextSetting? = null,
    var image_setting: ImageSetting? = null,
)

class ReceiptFooter(
    var status: FooterFlag = FooterFlag(),
    var text_setting: TextSetting? = null,
    var image_setting: ImageSetting? = null,
)

/** The switches of the basic, product, customer and dish-division parts, by name. */
data class ReceiptTemplate(
    var receipt_type: String = "",
    var header: ReceiptHeader = ReceiptHeader(),
    var basic_info: Map<String, String>? = null,
    var price_info: PriceInfo = PriceInfo(),
    var product_info: Map<String, String>? = null,
    var footer: ReceiptFooter = ReceiptFooter(),
    var divide_receipt_by_dishes: Map<String, String>? = null,
    var customer_info: Map<String, String>? = null,
)
