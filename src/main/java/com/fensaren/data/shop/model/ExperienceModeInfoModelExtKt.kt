/*
 * Tests whether status is exactly "open"; a null status gives false.
 */
@file:JvmName("ExperienceModeInfoModelExtKt")

package com.fensaren.data.shop.model

fun ExperienceModeInfoModel.isOpenExperienceMode(): Boolean = status == "open"
