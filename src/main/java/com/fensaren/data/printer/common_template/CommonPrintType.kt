/*
 * Kinds of element a CommonPrintModel can carry; CommonPrintModel defaults to Test.
 */
package com.fensaren.data.printer.common_template

enum class CommonPrintType {
    Test, Tests, Cut, Image, QRCode
}
