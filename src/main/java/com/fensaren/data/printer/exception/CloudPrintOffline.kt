package com.fensaren.data.printer.exception

/** The shop's cloud printer is offline (server code 15006). */
class CloudPrintOffline : RuntimeException()
