/*
 * Applies keypad-style edits to a money amount held as text, using CurrencyFormatter for the
 * separator, decimal limit and integer formatting. `appendDecimalInput` appends a typed character,
 * and `normalizeDecimal` removes the last one. Both reformat the text through parse and format
 * only while it has no decimal separator, so a fraction being typed is kept exactly as entered.
 */
package app.common.util

import app.date.CurrencyFormatter

object DecimalInputFilter {

     /**
      * Backspace handling: drops the last character and returns blank input unchanged. Without a
      * separator, the remainder is reparsed and reformatted without trailing decimal zeros so the integer
      * formatting stays consistent.
      */
     fun normalizeDecimal(
        fieldValue :String ,
        decimalPlaces: Int =  CurrencyFormatter.decimalPlaces
    ) :String{
        var newValue = fieldValue
        if (!newValue.isBlank()){
            // With a separator present only the last character is cut, so "12.5" becomes "12." and
            // keeps its trailing separator for further typing.
            if (newValue.contains(CurrencyFormatter.decimalSeparatorString)){
                newValue =  newValue.substring(0, newValue.length - 1)
            }else{
                newValue =  newValue.substring(0, newValue.length - 1)
                // The shortened integer text is parsed with this call's `decimalPlaces` and
                // reformatted with tail zeros hidden, so grouping is rebuilt after the deletion.
                newValue = CurrencyFormatter.formatMoney(
                    CurrencyFormatter.parseMoney(
                        newValue,
                        decimalPlaces,
                        true
                    ),
                    decimalPlaces,
                    hideTailZero = true
                )
            }
        }
        return newValue
    }

    fun appendDecimalInput(
        fieldValue :String ,
        input: String,
        decimalPlaces: Int = CurrencyFormatter.decimalPlaces
    ): String {
        var newValue =  fieldValue
        // Every check below runs on the text before `input` is added.
        val hasSeparator = newValue.contains(CurrencyFormatter.decimalSeparatorString)
        // Counts the characters after the first separator, or 0 when there is none; for "1.25" it
        // is 2.
        val decimalCount =
            newValue.substringAfter(
                delimiter = CurrencyFormatter.decimalSeparatorString,
                missingDelimiterValue = "").length
        if (input == CurrencyFormatter.decimalSeparatorString && hasSeparator) {
            // 已有小数点则忽略
            return newValue
        }
        // When `decimalPlaces` is 0 this block is skipped, so digits after a separator are not
        // capped.
        if (decimalPlaces > 0 && hasSeparator) {
            // 特殊处理：当输入的是0且剩余位数≤1时，忽略输入
            if (input == CurrencyFormatter.zeroPadding
                && decimalPlaces - decimalCount <= 1) {
                return newValue
            }
            // 普通情况：达到限制则阻止输入
            if (decimalCount >= decimalPlaces) {
                return newValue
            }
        }
        newValue += input
        // Appending the first separator skips reformatting, so "12" plus the separator stays "12."
        // instead of being parsed away.
        if (!newValue.contains(CurrencyFormatter.decimalSeparatorString)) {
            newValue = CurrencyFormatter.formatMoney(
                CurrencyFormatter.parseMoney(newValue),
                hideTailZero = true
            )
        }
        return newValue
    }
}
