/*
 * Turns a pre-round amount in hundredths into the adjustment left after rounding it to a named
 * step in a given direction. The one stateless function branches on direction, then on step, and
 * returns 0 for any null, unknown or non-positive input.
 */
package app.payment

import java.math.MathContext
import java.math.RoundingMode
import kotlin.math.roundToLong

object AmountRounder {
	// Returns the amount minus its rounded value for the given mode ("round", "floor", "ceil") and unit.
	fun roundAmount(round: String?, roundMode: String?, amountBeforeRound: Long): Long {
		// A null direction or step returns 0 through the outer elvis operators, as does a
		// direction other than round, floor or ceil.
		return round?.let { mode ->
			roundMode?.let { model ->
				when (mode) {
					"round" -> {
						// Zero and negative amounts are never adjusted, in any direction.
						if (amountBeforeRound > 0) {
							// Other steps round half up to multiples of 100 (units), 1000, 10000,
							// 100000, 10 (tenths) or 5 (both five_* steps), e.g. units on 1234
							// gives 1234 − 1200 = 34.
							when (model) {
								// Nearest multiple of 500 units (amounts are in hundredths).
								"five_hundred" -> {
									// Works on whole units with the hundredths truncated, then
									// picks which 250-unit quarter of a 1000-unit block the amount
									// falls in.
									val converted = (amountBeforeRound * 0.01).toLong()
									amountBeforeRound % 100 + when (converted / 250 % 4) {
										// The nearest multiple of 500 lies below, so the remainder
										// is kept: 1200 units gives 200 × 100 = 20000.
										0L, 2L -> {
											converted % 250 * 100
										}
										// Rounds up to the next 1000, so 1800 units gives 80000 −
										// 100000 = −20000.
										3L -> {
											converted % 1000 * 100 - 100000L
										}
										// Rounds up to the next 500, so an exact 1250 gives 25000
										// − 50000 = −25000.
										1L -> {
											converted % 1000 * 100 - 50000L
										}
										else -> 0L
									}
								}
								"percentile" -> amountBeforeRound - (amountBeforeRound * 1.0).roundToLong()
								"units" -> amountBeforeRound - ((amountBeforeRound * 0.01).roundToLong() * (1 * 100))
								"tens" -> amountBeforeRound - ((amountBeforeRound * 0.001).roundToLong() * (1 * 1000))
								"hundreds" -> amountBeforeRound - ((amountBeforeRound * 0.0001).roundToLong() * (1 * 10000))
								"thousands" -> amountBeforeRound - ((amountBeforeRound * 0.00001).roundToLong() * (1 * 100000))
								"tenths" -> amountBeforeRound - ((amountBeforeRound * 0.1).roundToLong() * (1 * 10))
								"five_thousandths" -> amountBeforeRound - (amountBeforeRound / 1000.0 / 0.005).roundToLong() * (0.005 * 1000).toLong()
								"five_percent" -> amountBeforeRound - (amountBeforeRound / 100.0 / 0.05).roundToLong() * (0.05 * 100).toLong()
								else -> 0L
							}
						}
						else 0L
					}
					"floor" -> {
						if (amountBeforeRound > 0) {
							// Rounds down to the same steps, with five_hundred using
							// 50000-hundredth steps without truncation. The five_* steps first
							// divide with BigDecimal at 10 significant digits, so five_percent on
							// 1234 gives 1234 − 1230 = 4.
							when (model) {
								"five_hundred" -> amountBeforeRound - (kotlin.math.floor(amountBeforeRound * 0.00005) * (1 * 50000)).toLong()
								"percentile" -> amountBeforeRound - kotlin.math.floor(amountBeforeRound * 1.0).toLong()
								"units" -> amountBeforeRound - (kotlin.math.floor(amountBeforeRound * 0.01) * (1 * 100)).toLong()
								"tens" -> amountBeforeRound - (kotlin.math.floor(amountBeforeRound * 0.001) * (1 * 1000)).toLong()
								"hundreds" -> amountBeforeRound - (kotlin.math.floor(amountBeforeRound * 0.0001) * (1 * 10000)).toLong()
								"thousands" -> amountBeforeRound - (kotlin.math.floor(amountBeforeRound * 0.00001) * (1 * 100000)).toLong()
								"tenths" -> amountBeforeRound - (kotlin.math.floor(amountBeforeRound * 0.1) * (1 * 10)).toLong()
								"five_thousandths" -> amountBeforeRound - (
									kotlin.math.floor(
										amountBeforeRound.toBigDecimal().divide(1000.0.toBigDecimal(), MathContext(10, RoundingMode.HALF_UP))
											.divide(0.005.toBigDecimal(), MathContext(10, RoundingMode.HALF_UP)).toDouble(),
									) * 0.005 * 1000
									).toLong()
								"five_percent" -> amountBeforeRound - (
									kotlin.math.floor(
										amountBeforeRound.toBigDecimal().divide(100.0.toBigDecimal(), MathContext(10, RoundingMode.HALF_UP))
											.divide(0.05.toBigDecimal(), MathContext(10, RoundingMode.HALF_UP)).toDouble(),
									) * 0.05 * 100
									).toLong()
								else -> 0L
							}
						}
						else 0L
					}
					"ceil" -> {
						if (amountBeforeRound > 0) {
							// Rounds up to the same steps, giving the negative gap to the next
							// step, e.g. units on 1234 gives 1234 − 1300 = −66.
							when (model) {
								"five_hundred" -> amountBeforeRound - kotlin.math.ceil(amountBeforeRound * 0.00005).toLong() * (1 * 50000)
								"percentile" -> amountBeforeRound - kotlin.math.ceil(amountBeforeRound * 1.0).toLong()
								"units" -> amountBeforeRound - kotlin.math.ceil(amountBeforeRound * 0.01).toLong() * (1 * 100)
								"tens" -> amountBeforeRound - kotlin.math.ceil(amountBeforeRound * 0.001).toLong() * (1 * 1000)
								"hundreds" -> amountBeforeRound - kotlin.math.ceil(amountBeforeRound * 0.0001).toLong() * (1 * 10000)
								"thousands" -> amountBeforeRound - (amountBeforeRound + 100000 - 1) / 100000 * (1 * 100000)
								"tenths" -> amountBeforeRound - kotlin.math.ceil(amountBeforeRound * 0.1).toLong() * (1 * 10)
								"five_thousandths" -> amountBeforeRound - kotlin.math.ceil(amountBeforeRound / 1000.0 / 0.005).toLong() * (0.005 * 1000).toLong()
								"five_percent" -> amountBeforeRound - kotlin.math.ceil(amountBeforeRound / 100.0 / 0.05).toLong() * (0.05 * 100).toLong()
								else -> 0L
							}
						}
						else 0L
					}
					else -> 0L
				}
			} ?: 0L
		} ?: 0L
	}
}
