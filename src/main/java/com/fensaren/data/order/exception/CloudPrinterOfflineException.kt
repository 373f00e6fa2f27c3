/*
 * A stateless RuntimeException subclass whose class alone tells callers which failure occurred.
 */
package com.fensaren.data.order.exception

class CloudPrinterOfflineException : RuntimeException()
