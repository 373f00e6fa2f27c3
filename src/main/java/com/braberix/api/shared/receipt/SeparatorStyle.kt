/*
 * Receipt separator styles, each mapped to an integer code.
 */
package com.braberix.api.shared.receipt

enum class SeparatorStyle(val separatorStyle: Int) {
	EMPTY_SEPARATOR(0), DOTTED_SEPARATOR(1)
}
