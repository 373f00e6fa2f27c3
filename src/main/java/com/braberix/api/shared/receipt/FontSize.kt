/*
 * Receipt font sizes from smallest to largest, each with its numeric size value.
 */
package com.braberix.api.shared.receipt

enum class FontSize(val fontSize: Int) {
	FONT_SMALL(19),
	FONT_NORMAL(22),
	FONT_BIG(28),
	FONT_XLARGE(36),
	FONT_XXLARGE(42)
}
