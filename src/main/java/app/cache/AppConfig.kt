/*
 * Package-level values: a fixed code string and a mutable, initially empty name.
 */
package app.cache

val code: String = "10009"
var name: String = ""
