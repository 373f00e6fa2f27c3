/*
 * Enumerates three source choices for a dish request.
 */
package com.fensaren.data.shop.constant

enum class DishRequestSourceType {
    JustDb,NetThenDb,DbThenNet
}
