/*
 * Bundles display settings, tips settings and a shop id, each possibly null.
 */
package com.fensaren.data.shop.model

data class CdsSetting(
    val display_setting: CdsDisplaySetting?,
    val shop_id: String?,
    val tips_setting: CdsTipsSetting?
)
