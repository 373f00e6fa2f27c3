/*
 * Lists the kinds of encoding a tag's value can use.
 */
package com.braberix.api.shared

enum class TagType {
    NUMERIC,
    BCD,
    HEX,
    ALPHA,
    ALPHANUMERIC
}
