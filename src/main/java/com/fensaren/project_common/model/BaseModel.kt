package com.fensaren.project_common.model

/**
 * Common API Models
 */
data class BaseModel<T>(
    val code: Int,
    val msg: String? = null,
    val reason: String? = null,
    val data: T? = null,
    val xid: String? = null
)
