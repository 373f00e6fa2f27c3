// Stand-in for the Star SDK's print alignment: the vendor SDK is not served; the app maps each value to its own command text.
package com.starmicronics.stario10.starxpandcommand.printer

enum class Alignment {
    Left,
    Center,
    Right
}
