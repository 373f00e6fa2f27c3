/*
 * An empty RuntimeException subclass; handlers must check its type, because getMessage returns
 * null.
 */
package com.fensaren.data.order.exception

class CloudPrinterEmptyException : RuntimeException()
