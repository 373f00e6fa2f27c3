/*
 * Turns a nullable Boolean into true only when it is exactly true.
 */
package util.bool

fun Boolean?.orFalse() = this == true
