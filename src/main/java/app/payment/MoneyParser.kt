/*
 * Reduces free-form money text to its digits and keeps the leading decimal digits of them as a
 * Long; empty or digitless text gives 0.
 */
package app.payment

import java.math.BigDecimal
import kotlin.math.pow

object MoneyParser {
  fun parseAmount(money: String, decimal: Int): Long {
    if (money.isEmpty()) return 0L
    val digitsBuilder = StringBuilder()
    for (ch in money) {
      if (Character.isDigit(ch)) digitsBuilder.append(ch)
    }
    val digits = digitsBuilder.toString()
    if (digits.isNullOrBlank()) return 0L
    // Scales the digit string down so that only its first `decimal` digits remain
    val exp = if (decimal < 0 || decimal >= digits.length) 0 else digits.length - decimal
    // For "$12.345" with decimal 2, the digits are "12345" and exp is 3, so 12345 / 1000.0 =
    // 12.345, which truncates to 12.
    return (BigDecimal(digits).toLong() / 10.0.pow(exp)).toLong()
  }
}
