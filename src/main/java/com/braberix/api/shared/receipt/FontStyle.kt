/*
 * Receipt text styles; the non-zero codes 1, 2 and 4 are distinct single bits.
 */
package com.braberix.api.shared.receipt

enum class FontStyle(val fontStyle: Int) {
	TEXT_STYLE_NORMAL(0),
	TEXT_STYLE_BOLD(1),
	TEXT_STYLE_UNDERLINE(2),
	TEXT_STYLE_ITALIC(4)
}
