/*
 * A plain RuntimeException subtype with no constructor arguments and no stored state.
 */
package com.fensaren.data.order.exception

class SmsQuotaErrorException : RuntimeException()
