/*
 * A stateless exception whose cause and message are both left null.
 */
package com.fensaren.data.order.exception

class SmsSendErrorException : RuntimeException()
