/*
 * Cached remind list; it is nullable despite its empty default, so null-check it.
 */
package com.fensaren.data.bar_tab.model

data class BarTabRemindCacheModel(
    val remindList: List<String>? = mutableListOf()
)
