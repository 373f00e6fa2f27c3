package com.fensaren.data.printer.exception

/** No cloud printer is bound to the shop (server code 27005). */
class CloudPrintNotBind : RuntimeException()
