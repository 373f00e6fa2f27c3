/*
 * No payload or message is set, so only the exception's type distinguishes it.
 */
package com.fensaren.data.order.exception

class SmsSendEnableException : RuntimeException()
