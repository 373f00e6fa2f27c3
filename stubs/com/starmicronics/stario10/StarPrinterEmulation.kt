// Stand-in for the Star SDK's printer emulation: the vendor SDK is not served; the command languages a Star printer speaks.
package com.starmicronics.stario10

enum class StarPrinterEmulation {
    Unknown,
    StarPRNT,
    StarLine,
    StarGraphic,
    StarDot,
    EscPos,
    EscPosMobile
}
