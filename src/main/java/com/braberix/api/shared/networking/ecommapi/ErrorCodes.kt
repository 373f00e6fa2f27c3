/*
 * Named error cases of the ecomm API, with their numeric codes in errorNo.
 */
package com.braberix.api.shared.networking.ecommapi

enum class ErrorCodes(val errorNo: Int) {
    EXPIRED_TOKEN(1001),
    SUSPECTED_DUPLICATE_PAYMENT(3202)
}
