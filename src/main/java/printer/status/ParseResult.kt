/*
 * Pairs a parse outcome with a byte range, which is (-1, -1) when none is given.
 */
package printer.status

import android.util.Range
import com.starmicronics.stario10.commandparser.r_2

data class ParseResult(
    val state: r_2,
    val range: Range<Int> = Range(-1, -1)
)
