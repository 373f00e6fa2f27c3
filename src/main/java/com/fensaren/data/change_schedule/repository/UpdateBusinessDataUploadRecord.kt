/*
 * Extends ChangeScheduleRepository with a suspend call that hands the params map to
 * changeScheduleApi.updateBusinessDataUploadRecord through apiErrorHandler and returns a
 * BaseModel<Any>.
 */
package com.fensaren.data.change_schedule.repository

import com.fensaren.project_common.model.BaseModel

suspend fun ChangeScheduleRepository.updateBusinessDataUploadRecord(params: Map<String, Any>): BaseModel<Any> =
    apiErrorHandler {
        changeScheduleApi.updateBusinessDataUploadRecord(params)
    }
