/*
 * Derives display labels from description, model and ip, and classifies terminals as remote using
 * connectType alone.
 */
@file:JvmName("ZalbeRaConfigModelKt")

package com.fensaren.data.shop.model

import util.bool.orFalse

val terminalBrandInfoList = listOf(TerminalBrandInfo.PAX, TerminalBrandInfo.ADY_PAX)

fun ZalbeRaConfigModel.getTerminalDescription(): String {
    // A non-empty description is returned; otherwise the terminal's ip stands in.
    return if (description?.isNotEmpty().orFalse()) (description ?: "") else ip
}

fun ZalbeRaConfigModel.getTerminalName(): String {
    // A non-empty description adds the model in parentheses, e.g. name "A" with null model gives
    // "A()".
    return if (description?.isNotEmpty().orFalse()) {
        "$name(${model ?: ""})"
    } else {
        name
    }
}

fun ZalbeRaConfigModel.isRemoteTerminal(): Boolean {
    // Exact, case-sensitive match against two connectType values only.
    return connectType == "WyndMe" || connectType == "Jalvario"
}
