/*
 * Parses "a:b" text into an Int pair; for example, "3:4" gives (3, 4).
 */
package app.printer4

fun String.toIntPair(): Pair<Int, Int> {
    val sp = this.split(":")
    return Pair(sp[0].toInt(), sp[1].toInt())
}
