/*
 * Masks a card number for display by keeping only its digits and showing at most the last four
 * behind "****".
 */
package app.common.util

import java.io.IOException

object CardNumberMasker {
    /**
     * 将卡号字符串转换为掩码格式，仅显示最后四位数字。
     *
     * @param input 原始卡号字符串，包含数字字符和可能的其他字符。
     * @return 格式化后的遮蔽卡号字符串，仅显示最后四位数字，其余用 "****" 替代；输入为空时返回空字符串。
     */
    @Throws(IOException::class)
    fun maskNumber(input: String): String {
        val digitsOnly = buildString {
            input.forEach { char ->
                if (char.isDigit()) {
                    append(char)
                }
            }
        }
        // Emptiness is judged on the raw input, not on the digits. "ab" yields "****", "12" yields
        // "****12", and "4111-1111-1111-1234" yields "****1234".
        return if (input.isNotEmpty()) if (digitsOnly.length >= 4) "****${
            digitsOnly.takeLast(
                4
            )
        }" else "****$digitsOnly" else ""
    }
}
