/*
 * A merchant category code (ISO 18245): four digits. NO_MCC stands for a value that is not one.
 */
package com.braberix.api.shared

data class MerchantCategoryCode private constructor(val mccode: String) {
    companion object {
        @JvmField
        val NO_MCC = MerchantCategoryCode("")

        private val MCC_FORMAT = Regex("\\d{4}")

        /** The code for four digits, NO_MCC for anything else. */
        @JvmStatic
        fun parse(value: String?): MerchantCategoryCode {
            val text = value?.trim() ?: return NO_MCC
            return if (MCC_FORMAT.matches(text)) MerchantCategoryCode(text) else NO_MCC
        }
    }
}
