/*
 * Extension helpers over receipt templates: find a template by its receipt_type, copy another
 * template's sections into the matching one in place, check that enabled header and footer text or
 * images have content, and blank the content of disabled parts. The check and the clearing both
 * read header.status and footer.status through getState. They treat only an exact true as enabled,
 * so a null state counts as disabled.
 */
package com.fensaren.data.printer.model

fun ReceiptTemplateModel.getReceiptByType(type: String): ReceiptTemplate? {
    // Only the first template with a matching type is ever returned; later duplicates in the list
    // are never reached.
    val templatePos = receipt_template_list.indexOfFirst {
        it.receipt_type == type
    }
    // indexOfFirst gives -1 when nothing matches, so an unknown type returns null.
    return if (templatePos != -1) {
        receipt_template_list[templatePos]
    } else {
        null
    }
}

fun ReceiptTemplateModel.setReceiptByType(type: String, receiptTemplate: ReceiptTemplate) {
    val templatePos = receipt_template_list.indexOfFirst {
        it.receipt_type == type
    }
    // An unknown type leaves the model unchanged; no template is added to the list.
    if (templatePos != -1) {
        // The existing object is modified rather than the list entry replaced, so holders of that
        // template see the change; receipt_type and any fields not listed keep their old values.
        with(receipt_template_list[templatePos]) {
            header = receiptTemplate.header
            basic_info = receiptTemplate.basic_info
            price_info = receiptTemplate.price_info
            product_info = receiptTemplate.product_info
            footer = receiptTemplate.footer
            divide_receipt_by_dishes = receiptTemplate.divide_receipt_by_dishes
            customer_info = receiptTemplate.customer_info
        }
    }
}

/**
 * 监测文本（或图片）是否为空。
 * @return 错误码。0表示没错，1表示页头图片为空，2表示页头文本为空，3表示页尾文本为空，4表示页尾图片为空。
 */
fun ReceiptTemplate.checkTextOrImageIsEmpty(): Int {
    // 如果页头图片启用，但数据为空。
    if (header.status.getState(header.status.include_image) == true && header.image_setting?.base_64_image.isNullOrEmpty()) {
        // The checks run in a fixed order and stop at the first failure, so an empty header image
        // together with empty footer text returns 1, not 3.
        return 1
    }
    // 如果页头文本启用，但数据为空。
    if (header.status.getState(header.status.include_text) == true && header.text_setting?.text.isNullOrEmpty()) {
        return 2
    }
    // 如果页尾文本启用，但数据为空。
    if (footer.status.getState(footer.status.include_text) == true && footer.text_setting?.text.isNullOrEmpty()) {
        return 3
    }
    // 如果页尾图片启用，但数据为空。
    if (footer.status.getState(footer.status.include_image) == true && footer.image_setting?.base_64_image.isNullOrEmpty()) {
        return 4
    }
    // 没错。
    return 0
}

/**
 * 将未启用的文本或图片数据清空。
 */
fun ReceiptTemplate.clearTextOrImage() {
    // Only content and spacing are reset; the status flags stay as they are, and a null
    // text_setting or image_setting is skipped by the safe calls.
    with(header.status) {
        // 如果页头文本未启用，清空数值。
        if (getState(include_text) != true) {
            with(header.text_setting) {
                this?.text = ""
                this?.split_line_below = false
                this?.blank_line_above = 0
            }
        }
        // 如果页头图片未启用，清空数值。
        if (getState(include_image) != true) {
            with(header.image_setting) {
                this?.split_line_below = false
                this?.blank_line_above = 0
                this?.base_64_image = ""
            }
        }
    }
    with(footer.status) {
        // 如果页尾文本未启用打印，清空数值。
        if (getState(include_text) != true) {
            with(footer.text_setting) {
                this?.text = ""
                this?.split_line_below = false
                this?.blank_line_above = 0
            }
        }
        // 如果页尾图片未启用打印，清空数值。
        if (getState(include_image) != true) {
            with(footer.image_setting) {
                this?.split_line_below = false
                this?.blank_line_above = 0
                this?.base_64_image = ""
            }
        }
    }
}

/**
 * True as soon as any one of the six footer flags passes isShow; the || chain stops at the first
 * match.
 */
fun FooterFlag.isNotEmpty(): Boolean {
    return isShow(include_image) || isShow(include_order_id)
            || isShow(include_order_source) || isShow(include_order_time)
            || isShow(include_print_time) || isShow(include_text)
}

/**
 * True as soon as any one of the seven price flags passes isShow, checked left to right.
 */
fun PriceInfoFlag.isNotEmpty(): Boolean {
    return isShow(include_coupon)
            || isShow(include_delivery_fee) || isShow(include_extra_fee)
            || isShow(include_packing_fee) || isShow(include_product_amount)
            || isShow(include_tax) || isShow(include_total_amount)
}

/**
 * 已禁用。
 */
const val print_template_setting_status_off = "off"

/**
 * 启用。
 */
const val print_template_setting_status_on = "on"

/**
 * 不可用。
 */
const val print_template_setting_status_unavailable = "unavailable"

/**
 * 只读。
 */
const val print_template_setting_status_read_only = "read_only"
