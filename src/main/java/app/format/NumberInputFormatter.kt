/*
 * Turns keypad presses into the text of a numeric field. appendInput builds the next raw value one
 * key at a time, and formatField turns a value into display text.
 */
package app.format

import com.fensaren.project_common.utils.PriceFormatter

object NumberInputFormatter {

    /**
     * 格式化输入字段显示
     *
     * @param fieldValue 数值输入框当前输出
     * @param fractionDigits 保留小数位数
     * @return 数值输入框显示的内容
     */
    fun formatField(
        fieldValue: String,
        fractionDigits: Int = PriceFormatter.decimalPlaces
    ): String {
        // Blank input is returned unchanged, so an empty field never reaches the parser.
        if (fieldValue.isBlank()) return fieldValue

        // "." 自由输入中
        if (fieldValue.endsWith(PriceFormatter.decimalSeparatorString)) {
            // While the value ends in the separator, the user is still typing decimals, so the
            // dangling separator is hidden from the display.
            return fieldValue.substring(0, fieldValue.length - 1)
        }

        // 按千分位显示
        val displayValue = fieldValue.substring(0, fieldValue.length - 1)
        // Parsed with the requested fraction digits, which cuts extra digits off rather than
        // rounding them, and formatted with the same digits.
        val normalizedPrice = PriceFormatter.parseMoney(displayValue, fractionDigits, true)
        return PriceFormatter.formatNumber(normalizedPrice, fractionDigits)
    }

    /**
     * 输入拼装
     *
     * @param fieldValue 数值输入框当前输出
     * @param input 当前数字输入
     * @return 数值输入框的下个内容
     */
    fun appendInput(
        fieldValue: String, input: String, fractionDigits: Int = PriceFormatter.decimalPlaces
    ): String {
        val isInFreeInput = fieldValue.endsWith(PriceFormatter.decimalSeparatorString)
        // The fraction digits typed so far (none while the value ends in the separator).
        val rawValue = fieldValue.substringAfter(PriceFormatter.decimalSeparatorString, "")

        // Returns the field unchanged when the key is rejected, for example a second separator
        // typed while the value already ends with one, or a further digit once the decimal limit
        // checked here is reached.
        if (
            //重复输入"." 进入自由输入，无改变。忽略
            input == PriceFormatter.decimalSeparatorString && isInFreeInput ||

            //自由输入中：
            fractionDigits > 0 && isInFreeInput && (
                    //重复输入"0"(自由输入从"."可进0).小数位是否已够
                    (input == PriceFormatter.zeroPattern && fractionDigits - rawValue.length <= 1) ||

                    //非"." 正常后续输入小数位是否已够
                    rawValue.length >= fractionDigits)
        ) {
            return fieldValue
        }

        val newInput = fieldValue + input

        // A value ending in the separator is kept raw so that decimal typing can continue;
        // anything else is normalized and re-formatted by PriceFormatter.
        return if (newInput.endsWith(PriceFormatter.decimalSeparatorString)) {
            //延续自由输入
            newInput
        }else{
            //自由输入完成/整数 ↑|↓
            // Grouping is re-applied and trailing fraction zeros are dropped (the fuzzy pattern).
            PriceFormatter.formatNumber(PriceFormatter.parseMoney(newInput, fractionDigits, true), fractionDigits, isFuzzy = true)
        }
    }

}
