package com.fensaren.data.delivery.common.constant

/** The third-party delivery platforms; the name is the platform key of the poll service and the server. */
enum class Platform {
    default,
    dralarel,
}
