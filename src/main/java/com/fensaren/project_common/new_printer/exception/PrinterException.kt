/*
 * Unchecked exception for the printer package that carries only a message.
 */
package com.fensaren.project_common.new_printer.exception

class PrinterException(msg: String) : RuntimeException(msg)
