/*
 * Holds one navigation tab's two icons, title, page name and optional Compose badge flag.
 */
package com.fensaren.phone_app.main.model

import androidx.compose.runtime.MutableState

data class NavigationTabItemModel(
    val iconResourceUnSelected: Int,
    val iconResourceSelected: Int,
    val title: String,
    val pageName: String,
    val badgeState: MutableState<Boolean>? = null
)
