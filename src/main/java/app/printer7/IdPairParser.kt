/*
 * Parses a "vid:pid" string into two decimal integers, so "1234:5678" gives (1234, 5678).
 */
package app.printer7

import kotlin.Pair

/***
 * 解析id
 */
fun String.parseIdPair(): Pair<Int, Int> {
    val vpArr = this.split(":")
    // Text without a colon, or with parts that are not decimal, throws.
    val currentVid = vpArr[0].toInt()
    val currentPid = vpArr[1].toInt()
    return Pair(currentVid, currentPid)
}
