/*
 * Names the element kinds a list value can use: strings, integers or decimals.
 */
package com.braberix.api.shared.configurations

enum class ListItemType {
    STRING, INTEGER, DECIMAL
}
