// Stand-in for the Star SDK's cash drawer channel: the vendor SDK is not served; the app maps each value to its own command text.
package com.starmicronics.stario10.starxpandcommand.drawer

enum class Channel {
    No1,
    No2
}
