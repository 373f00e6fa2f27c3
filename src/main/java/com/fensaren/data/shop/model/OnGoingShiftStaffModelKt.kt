package com.fensaren.data.shop.model

import com.fensaren.data.user.model.getRoleName
import util.bool.orFalse

/**
 * Null or empty roles give ""; otherwise the names are joined, e.g. two roles give "A, B".
 */
fun OnGoingShiftStaffItemModel.getRoleName(): String {
    return if (roles?.isNotEmpty().orFalse()) {
        roles!!.joinToString(", ") {
            // Fall back to the role's own name when the role type has no known display name
            val roleName = getRoleName(it.role_type)
            roleName.ifEmpty { it.name }
        }
    } else {
        ""
    }
}
