/*
 * Extends ChangeScheduleRepository with a suspend call that passes the params map unchanged to
 * changeScheduleApi.shiftEnd through apiErrorHandler.
 */
package com.fensaren.data.change_schedule.repository

import com.fensaren.project_common.model.BaseModel

suspend fun ChangeScheduleRepository.shiftEnd(params: Map<String, Any>): BaseModel<Any> =
    apiErrorHandler {
        changeScheduleApi.shiftEnd(params)
    }
