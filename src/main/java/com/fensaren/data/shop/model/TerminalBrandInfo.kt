/*
 * Lists two terminal brands, each with a display name, a default port kept as a string, and a sort
 * order.
 */
package com.fensaren.data.shop.model

enum class TerminalBrandInfo(val brandName: String, val defaultPort: String, val sort: Int) {
    PAX("Pax", "10009", 1),
    ADY_PAX("Ady Pax", "8443", 2),
    ;
}
