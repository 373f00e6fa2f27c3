/*
 * One message-center entry: "system" or "promotion", its title and text, the page its button
 * opens, a promotion image, the button style, and when it was last updated (epoch milliseconds).
 */
package com.fensaren.data.manage.model

data class Message(
    val msg_id: String? = null,
    val type: String? = null,
    val title: String? = null,
    val content: String? = null,
    val landing_page: String? = null,
    val in_app_image: String? = null,
    val style: MessageStyle? = null,
    val update_at: Long? = null,
)

/**
 * How a message's button looks; only its text is used.
 */
data class MessageStyle(
    val button_text: String? = null,
)
