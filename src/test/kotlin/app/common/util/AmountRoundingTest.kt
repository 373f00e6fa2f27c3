package app.common.util

import app.date.PriceCalculator
import org.junit.Assert.assertEquals
import org.junit.Test

/** The order rounding fee: a fixed amount, or a share of the order amount rounded to a unit. */
class AmountRoundingTest {

    @Test
    fun ratioIsRoundedToTheUnitInTheTakenDirection() {
        // 10% of 123.45 is 12.345: to tens that is 1.2345 tens, floored to 10.00 and ceiled to 20.00.
        assertEquals(1000L, AmountRounding.calculateDiscount("order_amount_ratio_floor", "tens", "10", 12345L))
        assertEquals(2000L, AmountRounding.calculateDiscount("order_amount_ratio_ceil", "tens", "10", 12345L))
        // Whole units: 12.345 rounds to 12.00.
        assertEquals(1200L, AmountRounding.calculateDiscount("order_amount_ratio_round", "units", "10", 12345L))
        // A positive share below one step of 500 still counts as one step.
        assertEquals(50000L, AmountRounding.calculateDiscount("order_amount_ratio_floor", "five_hundred", "10", 12345L))
    }

    @Test
    fun fiveThousandthsOfACentCurrencyGiveAWholeCent() {
        // 10% of 123.45 is 12.345, already a multiple of 0.005: half a cent, which rounds to 12.35.
        assertEquals(1235L, AmountRounding.calculateDiscount("order_amount_ratio_round", "five_thousandths", "10", 12345L))
        assertEquals(1235L, PriceCalculator.calculateAmount("order_amount_ratio_round", "five_thousandths", "10", 12345L))
    }

    @Test
    fun fixedAmountPassesThroughAndUnknownTypesGiveNothing() {
        assertEquals(250L, AmountRounding.calculateDiscount("fixed_amount", "units", "250", 12345L))
        assertEquals(0L, AmountRounding.calculateDiscount("none", "units", "10", 12345L))
        assertEquals(0L, AmountRounding.calculateDiscount("order_amount_ratio_floor", "unknown", "10", 12345L))
    }
}
