/*
 * AppendInputLambda and DeleteLastInputLambda edit one shared mutable state, so each press or
 * backspace works on the text the other one left.
 */
package dalderia

import androidx.compose.runtime.mutableStateOf
import app.date.CurrencyFormatter
import org.junit.Assert.assertEquals
import org.junit.Test

/** The additional-charge keypad builds the amount text key by key and takes keys back off it. */
class ChargeAmountKeypadTest {

    @Test
    fun keysBuildAGroupedAmountAndBackspaceTakesThemOff() {
        // Configured first, since the grouping and decimals asserted below come from the
        // formatter.
        CurrencyFormatter.configure("MYR", '.', ',', 2, 2)
        val amount = mutableStateOf("")
        val press = AppendInputLambda(amount)
        val backspace = DeleteLastInputLambda(amount)

        "1234".forEach { press(it.toString()) }
        assertEquals("1,234", amount.value)
        // Only two decimals are kept, so pressing 7 leaves the text at 1,234.56.
        listOf(".", "5", "6", "7").forEach { press(it) }
        assertEquals("1,234.56", amount.value)

        // Three backspaces take off 6, 5 and the point; the next one removes 4, and the text
        // regroups to 123.
        repeat(3) { backspace() }
        assertEquals("1,234", amount.value)
        backspace()
        assertEquals("123", amount.value)
    }
}
