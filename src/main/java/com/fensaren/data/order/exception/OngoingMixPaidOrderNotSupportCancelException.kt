/*
 * Holds no fields and is built with RuntimeException's no-argument constructor, so it is
 * identified by type alone.
 */
package com.fensaren.data.order.exception

class OngoingMixPaidOrderNotSupportCancelException : RuntimeException()
