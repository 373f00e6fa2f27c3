/*
 * Receipt text alignments mapped to the integer codes 0 to 2.
 */
package com.braberix.api.shared.receipt

enum class TextAlign(val textAlign: Int) {
	ALIGN_LEFT(0), ALIGN_CENTER(1), ALIGN_RIGHT(2)
}
