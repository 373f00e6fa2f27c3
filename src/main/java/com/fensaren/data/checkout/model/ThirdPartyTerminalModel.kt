package com.fensaren.data.checkout.model

//运行的终端
data class ThirdPartyTerminalModel(
    val items: MutableList<ThirdPartyTerminalItemModel>?
)
