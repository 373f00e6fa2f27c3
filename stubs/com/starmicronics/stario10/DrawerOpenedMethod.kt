// Stand-in for the Star SDK's drawer setting: the vendor SDK is not served; how a cash drawer counts as opened.
package com.starmicronics.stario10

enum class DrawerOpenedMethod {
    ByHand,
    ByCommand
}
