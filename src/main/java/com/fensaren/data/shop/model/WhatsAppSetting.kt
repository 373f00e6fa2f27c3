/*
 * Holds nullable prompt settings: banner and pop-up images, default copy, a link and a flag for
 * whether to prompt.
 */
package com.fensaren.data.shop.model

import androidx.compose.runtime.Immutable

@Immutable
data class  WhatsAppSetting(
    val banner_image : String?,
    val default_copy : String?,
    val is_prompt : Boolean?,
    val link : String?,
    val pop_up_image : String?,
)
