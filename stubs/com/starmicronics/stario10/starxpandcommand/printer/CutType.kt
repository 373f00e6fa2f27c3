// Stand-in for the Star SDK's paper cut type: the vendor SDK is not served; the app maps each value to its own command text.
package com.starmicronics.stario10.starxpandcommand.printer

enum class CutType {
    Full,
    Partial,
    FullDirect,
    PartialDirect,
    TearOff
}
